/*
 * Lets a user review and submit the vehicle details tied to one family member for the petrol
 * subsidy, using JSON POSTs to the subsidy web service sent through one Volley queue. onCreate
 * takes the member id handed over in shared preferences, then init() wires the views and calls
 * search(), whose reply prefills the vehicle number, owner, guardian and licence fields. Pressing
 * upload runs validation(), shows a declaration to confirm, and on Yes vehicleVerifyToServer()
 * posts the on-screen values. Success moves to MainActivity, while a network failure stores the id
 * back and relaunches this screen. All three request methods reuse the progressDialog field, which
 * their callbacks dismiss.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingVehicle extends AppCompatActivity {
    TableLayout _tableLayoutRationCard;

    RecyclerView _recyclerViewRationCardList;

    TextInputEditText _vehicleno;

    TextInputEditText _vehicleowner_nm;

    TextInputEditText _sdw_owner;

    TextInputEditText _driving_lic;

    Double latitude;
    Double longitude;
    private Toast mToastToShow;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * Set to this in onCreate. Every dialog and toast in this class is built on it.
     */
    Context context;

    Dbhelper1 dbHelper;

    /**
     * Holds the dialog of the most recently started request. Each response and error callback
     * dismisses whatever this field points to when that callback runs.
     */
    Dialog progressDialog;
    /**
     * Written by validation(). The Yes handler reads the field text again into its own local of
     * the same name instead of using this field.
     */
    String vehicleval;

    MaterialButton _btnUpload;
    MaterialButton _btnClickImage;

    String distcode = null;
    String distname = null;
    String membidval = "";
    String tbl_flag = "";
    String rationcard_no = "";

    private int LOCATION_REQUEST_CODE_INT = 100;
    private int GPS_REQUEST_CODE_INT = 200;
    /**
     * validation() fills vehicleowner, vehiclefathowner and dlno from the form, and the Yes
     * handler uses its own locals instead.
     */
    String vehicleowner = "";
    String vehiclefathowner = "";
    String vehiclelicence = "";
    /**
     * Member id taken from shared preferences in onCreate. The copy in memidvehvalfinalval is what
     * search() and the submit handler send as member_idval, and "" means no id was handed over.
     */
    String memidvehvalfinal = "";
    String memidvehvalfinalval = "";
    String dlno = "";
    /**
     * Created in init() and used by all three request methods.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendingvehicle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPreferences prefs1 = getSharedPreferences("MySharedPrefere", Context.MODE_PRIVATE);
        // Read before the clear below, and "" if no id was stored.
        memidvehvalfinal = prefs1.getString("memidvehvalfinal", "");
        memidvehvalfinalval = memidvehvalfinal;
        SharedPreferences.Editor clear = prefs1.edit();

        // clear() wipes every key in this preferences file, not only memidvehvalfinal, so the id
        // is consumed once. A relaunch sees "" unless something writes the key again, as the
        // submit error handler does.
        clear.clear();
        clear.apply();


        context = this;



        // init() has to run after context is set, because it passes context to Dbhelper1 and
        // Volley.
        init();
    }

    @Override
    protected void onDestroy() {
        // The screen's one request queue ends with it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }




    private void init() {
        dbHelper = new Dbhelper1(context);
        requestQueue = Volley.newRequestQueue(context);
        _vehicleno = findViewById(R.id._vehicle_no);
        // AllCaps upper-cases each typed or pasted character, so "jh01ab1234" becomes
        // "JH01AB1234". The filter also applies to text set by search()'s reply.
        _vehicleno.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        _vehicleowner_nm = findViewById(R.id._vehicleowner_nm);
        _sdw_owner = findViewById(R.id._sdw_owner);
        _driving_lic = findViewById(R.id._driving_lic);
        // The last row the loop lands on supplies rationcard_no and tbl_flag. Only
        // memberListFromServer() sends them.
        Cursor cur = dbHelper.getEmpDtll();
        for (int i = 0; cur.move(i); i++) {
            rationcard_no = cur.getString(cur.getColumnIndex("rationcard_no"));
            tbl_flag = cur.getString(cur.getColumnIndex("tbl_flag"));
            System.out.println("rationcard_no value ..." + rationcard_no + ".....tlb flag is..." + tbl_flag);

        }
        cur.close();

        // search() only queues the request. Its reply arrives after the text watchers below are
        // attached, so the prefilled values pass through those watchers too.
        search();
        _vehicleno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Going past 15 characters wipes the whole field rather than trimming it. Typing a
                // 16th character after "JH01AB123456789" leaves the field empty, and a prefilled
                // number longer than 15 is wiped the same way.
                if (_vehicleno.getText().toString().length() > 15) {
                    _vehicleno.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _driving_lic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the licence, with a limit of 30. Values of 21 to 30 characters
                // stay in the field but still fail validation(), which allows at most 20.
                if (_driving_lic.getText().toString().length() > 30) {
                    _driving_lic.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _btnUpload = findViewById(R.id._btnUpload1);
        _btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validation() checks every field and marks each failing one. The declaration
                // appears only when all checks pass.
                if (validation()) {

                    alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Vehicle Details");
                    alertDialogBuilder.setIcon(R.drawable.success_icon);
                    // The message names the entered vehicle number and owner, then states a Hindi
                    // declaration. Nothing is sent unless the user accepts it with Yes.
                    alertDialogBuilder.setMessage("आपका वाहन नंबर: " + _vehicleno.getText() + ",वाहन मालिक का नाम: " + _vehicleowner_nm.getText() + ",मैं घोषित करता / करती हूँ कि उपरोक्त वाहन का प्रयोग मेरे द्वारा झारखण्ड राज्य के अंतर्गत किया गया है | मैं यह घोषित करता / करती हूँ  कि मेरे द्वारा दी गई सभी सूचनाएं मेरे संज्ञान से सत्य एवं पूर्णतः सही है | अगर दी गई सूचना गलत अथवा असत्य पायी जाती है तो राशि की वसूली के साथ-साथ मेरे ऊपर कानूनी करवाई की जा सकती है |");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Values are read again here, after the dialog, so they match what is
                            // on screen when Yes is pressed.
                            String vehicleval = _vehicleno.getText().toString();
                            String vehicleowner = _vehicleowner_nm.getText().toString();
                            String vehiclefathowner = _sdw_owner.getText().toString();
                            String dlno = _driving_lic.getText().toString();
                            // Without a licence number the guardian name is sent as "N/A"
                            String sdwOwner = dlno == "" || dlno == null ? "N/A" : vehiclefathowner;
                            System.out.println("membidval is..." + memidvehvalfinalval + "....vehicleno is..." + _vehicleno.getText());
                            // The id sent is the one captured in onCreate. The empty-id case is
                            // handled in the 112 branch of vehicleVerifyToServer().
                            vehicleVerifyToServer(memidvehvalfinalval, vehicleval, vehicleowner, sdwOwner, dlno);

                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alertDialogBuilder.show();
                }


            }
        });

    }

    /**
     * Asks the service for the vehicle already recorded for the member id and prefills the form
     * with it. The request is only queued here, and Volley delivers the reply or error on the main
     * thread. An exception while building the request is logged, and the form stays as it is.
     */
    private void search() {
        try {
            final String URL = "https://foodservices.jharkhand.gov.in/PETROLPROJECT/webresources/ration/getvehicledetails";

            JSONObject postparams = new JSONObject();
            postparams.put("key", "YOUR_API_KEY");
            postparams.put("member_idval", memidvehvalfinalval);
            final String mRequestBody = postparams.toString();
            // Shown before queuing so it covers the whole round trip. Both listeners dismiss it.
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response.trim());
                                // getInt throws if status is missing or not a number. The catch
                                // below logs that, and the dialog is still dismissed at the end.
                                if (obj.getInt("status") == 200) {

                                    JSONArray d1 = obj.getJSONArray("acknowledgementStatusList");
                                    if (d1.length() > 0) {
                                        String value1;
                                        // Every entry overwrites the same four fields, so with
                                        // several entries the form shows the last one. Each entry
                                        // is turned to a string and parsed again as an object, so
                                        // a non-object entry or a missing key throws and ends the
                                        // loop.
                                        for (int j = 0; j < d1.length(); j++) {
                                            value1 = d1.getString(j);
                                            JSONObject dtlObj = new JSONObject(value1);
                                            String dl_no = dtlObj.getString("dl_no");
                                            String owner_name = dtlObj.getString("owner_name");

                                            String sdw_o = dtlObj.getString("sdw_o");
                                            String vehicle_no = dtlObj.getString("vehicle_no");
                                            _vehicleno.setText(vehicle_no);
                                            _vehicleowner_nm.setText(owner_name);
                                            _sdw_owner.setText(sdw_o);
                                            _driving_lic.setText(dl_no);
                                            Log.e("Data", String.valueOf(dtlObj));


                                        }
                                    }

                                    progressDialog.dismiss();
                                } else if (obj.getInt("status") == 112) {
                                    String msg = obj.getString("message");

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                    builder1.setMessage(msg);
                                    builder1.setCancelable(false);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();


                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs after every reply, parsed or not. That includes statuses other
                            // than 200 and 112, which show nothing else.
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();

                            // Any VolleyError ends here with the same toast, whether it is a
                            // timeout, no connection or a non-2xx HTTP status.
                            new ToastMsg(context, "Server is offline");
                            progressDialog.dismiss();
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    // The body is JSON, so the content type is set to match instead of Volley's
                    // form-encoded default.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Encodes the prepared JSON as UTF-8. A null body or an encoding failure
                        // sends no body at all.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

            };
            // First timeout is 50000 ms, with one retry and a backoff multiplier of 1.0. Volley
            // adds timeout × multiplier before retrying, so the retry waits 100000 ms, and the
            // error listener can take about 150 s to fire.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the ration card number and table flag to the members-list endpoint and logs each
     * returned member's gender id, id and name. The base URL comes from the api_urll string
     * resource. The screen doesn't change on success, and the request uses Volley's default retry
     * policy.
     */
    public void memberListFromServer() {
        try {
            String url = context.getString(R.string.api_urll) + "ration/MembersListPost";
            JSONObject obj = new JSONObject();
            obj.put("key", "YOUR_API_KEY");
            obj.put("rationcard_no", rationcard_no);
            obj.put("tbl_flag", tbl_flag);
            final String mRequestBody = obj.toString();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject f1 = new JSONObject(response.trim());
                                if (f1.getInt("status") == 200) {


                                    JSONArray fam11 = f1.getJSONArray("familyMemberList");
                                    // The array is written to text and parsed again into mainArr,
                                    // which holds the same entries.
                                    String familmemarr = fam11.toString();
                                    System.out.println("jdhjdhgjdhgjdhnj.........." + familmemarr);


                                    JSONArray mainArr = new JSONArray(familmemarr);
                                    for (int j = 0; j < mainArr.length(); j++) {
                                        String value1 = mainArr.getString(j);
                                        JSONObject dtlObj = new JSONObject(value1);
                                        Log.d("My App", dtlObj.toString());
                                        // getInt throws if gender_id is missing or not numeric,
                                        // which stops the loop. The catch logs the error.
                                        int genid = dtlObj.getInt("gender_id");
                                        String memberidd = dtlObj.getString("id");
                                        String namesn = dtlObj.getString("name");
                                        System.out.println("genid iss.." + genid);
                                        System.out.println("memberidd iss.." + memberidd);
                                        System.out.println("namesn iss.." + namesn);

                                    }

                                }else if (f1.getInt("status") == 112) {
                                    String msg = f1.getString("message");

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                    builder1.setMessage("plz try again");
                                    builder1.setCancelable(false);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();


                                }
                            }catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();

                            new ToastMsg(context, "Server is offline");
                            progressDialog.dismiss();
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so several fields can be marked
     * at once, and stores the read text in the class fields. When two checks on one field fail,
     * the later setError wins. An empty owner shows the invalid-name text because the length check
     * runs after the empty check. An empty guardian name shows the required text because its empty
     * check runs last.
     */
    private boolean validation() {
        boolean validation = true;
        vehicleval = _vehicleno.getText().toString();
        vehicleowner = _vehicleowner_nm.getText().toString();
        vehiclefathowner = _sdw_owner.getText().toString();
        dlno = _driving_lic.getText().toString();
        System.out.println("vehicleval is..." + vehicleval);
        // matches("") is a regex match against an empty pattern, so it is true only for an empty
        // string. A single space does not count as empty here.
        if (vehicleval.matches("")) {

            _vehicleno.setError("यह फ़ील्ड आवश्यक है।");
            validation = false;
        }
        if (vehicleowner.matches("")) {
            _vehicleowner_nm.setError("यह फ़ील्ड आवश्यक है।");
            validation = false;
        }
        // Owner must be 3 to 100 characters, spaces included: "Al" fails and "Ali" passes.
        if (vehicleowner.length() < 3 || vehicleowner.length() > 100) {
            _vehicleowner_nm.setError("कृपया वैध नाम भरें");
            validation = false;
        }
        if (vehiclefathowner.length() < 3 || vehiclefathowner.length() > 100) {
            _sdw_owner.setError("कृपया वैध नाम भरें");
            validation = false;
        }
        if (vehiclefathowner.matches("")) {
            _sdw_owner.setError("यह फ़ील्ड आवश्यक है।");
            validation = false;
        }


        // For an empty number this replaces the required text set above. "JH01" (4 characters)
        // fails and "JH01A" passes, while the watcher already wipes anything over 15.
        if (vehicleval.length() < 5 || vehicleval.length() > 15) {
            _vehicleno.setError("कृपया मान्य अक्षरांकीय वर्ण दर्ज करें");
            validation = false;
        }
        // Licence length counts spaces and hyphens and must be 10 to 20 characters. The pattern in
        // isValidLicenseNo() is not applied here.
        if (dlno.length() < 10 || dlno.length() > 20) {
            _driving_lic.setError("कृपया वैध लाइसेंस संख्या भरें");
            validation = false;
        }

        // Only the owner name is checked for allowed characters. The guardian name and licence are
        // checked for length alone.
        if (!isValid(vehicleowner)) {
            _vehicleowner_nm.setError("कृपया सही नाम दर्ज करें");
            validation = false;
        }
        return validation;
    }

    /**
     * Submits the form values for the member to the subsidy update endpoint. vehicleval goes out
     * as vehicle_no, vehiclelicence as dl_no, vehicleowner as owner_name and vehiclefathowner as
     * sdw_o. The request uses Volley's default retry policy, not the longer one set in search().
     */
    public void vehicleVerifyToServer(String memidval, String vehicleval, String vehicleowner, String vehiclefathowner, String vehiclelicence) {
        try {
            String url = "https://foodservices.jharkhand.gov.in/PETROLPROJECT/webresources/ration/UpdateSusidyDetails";
            JSONObject obj = new JSONObject();
            obj.put("key", "YOUR_API_KEY");
            obj.put("member_idval", memidval);
            obj.put("vehicle_no", vehicleval);
            obj.put("dl_no", vehiclelicence);
            obj.put("owner_name", vehicleowner);
            obj.put("sdw_o", vehiclefathowner);
            final String mRequestBody = obj.toString();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject f1 = new JSONObject(response.trim());
                                int att_status = f1.getInt("status");

                                if (att_status == 200) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                    builder1.setMessage("Information submitted Successfully !");
                                    builder1.setCancelable(false);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // Success leaves for MainActivity, and finish()
                                                    // takes this screen off the back stack.
                                                    Intent mainPage = new Intent(PendingVehicle.this, MainActivity.class);

                                                    startActivity(mainPage);
                                                    finish();

                                                }
                                            });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();


                                } else if (f1.getInt("status") == 112) {
                                    String msg;
                                    // With no member id the screen relaunches. onCreate already
                                    // cleared the preferences, so the new instance again starts
                                    // without an id.
                                    if (memidval == "" || memidval == null) {
                                        finish();
                                        // getIntent() is the Intent that opened this screen, so
                                        // the same screen starts again with the same extras.
                                        startActivity(getIntent());
                                        System.out.println("yha aa rha h kya");
                                        msg = "Please Select Member";
                                    } else {
                                        msg = f1.getString("message");
                                    }


                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                    builder1.setMessage(msg);
                                    builder1.setCancelable(false);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();


                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("volley erro is..." + error);
                            error.printStackTrace();

                            // Any VolleyError ends here, whether it is a timeout, no connection or
                            // a non-2xx status.
                            new ToastMsg(context, "Server is offline");
                            // A network failure restarts the screen the same way, so the entered
                            // values are lost and search() runs again for the same member, whose
                            // id goes back where onCreate reads it.
                            getSharedPreferences("MySharedPrefere", MODE_PRIVATE).edit().putString("memidvehvalfinal", memidval).apply();
                            finish();
                            startActivity(getIntent());
                            progressDialog.dismiss();
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isValidUsername(String str) {
        Pattern pattern;

        // A letter followed by 5 to 29 letters, digits or underscores, so 6 to 30 characters in
        // all. "a12345" passes, while "a1234" and "1abcde" fail.
        String USERNAME_PATTERN = "^[A-Za-z]\\w{5,29}$";

        pattern = Pattern.compile(USERNAME_PATTERN);
        // Null is rejected before matching, since Pattern.matcher() cannot take null.
        if (str == null) {
            return false;
        }
        return pattern.matcher(str).matches();
    }

    public static boolean isValidLicenseNo(String str) {
        Pattern pattern;

        // Accepts two capitals and two digits followed by a space, or two capitals, a hyphen and
        // two digits. After that comes a year from 1900 to 2099, then seven digits. Both forms are
        // 16 characters: "AB12 20151234567" and "AB-1220151234567" pass, and "AB1220151234567"
        // fails for lack of a separator.
        String LICENSE_PATTERN = "^(([A-Z]{2}[0-9]{2})( )|([A-Z]{2}-[0-9]{2}))((19|20)[0-9][0-9])[0-9]{7}$";

        pattern = Pattern.compile(LICENSE_PATTERN);
        if (str == null) {
            return false;
        }
        return pattern.matcher(str).matches();
    }

    public static boolean isValid(String text) {

        // Allows only letters A–Z in either case, digits, underscore and space, at any length
        // including zero. "Ram Kumar" passes, "R. Kumar" fails on the dot, and names written in
        // Devanagari fail.
        String NAME_PATTERN = "^[a-z_A-Z0-9 ]*$";
        Pattern pattern = Pattern.compile(NAME_PATTERN);
        // There is no null check, so text must be non-null or matcher() throws. validation()
        // always passes the result of toString().
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

}
