/*
 * Lets a user pick a family member from a list fetched from the server and submit a vehicle's
 * number, owner name, owner's relative name and driving licence for that member. On start it reads
 * a ration card number and table flag from the local database, posts them to the members endpoint
 * and fills a RecyclerView from the reply. Submit runs validation, asks for a declaration in a
 * confirm dialog, takes the chosen member id from shared preferences and posts everything to the
 * verify endpoint. A success reply is saved to a second preferences file and leads to the
 * acknowledgment screen; both requests share one Volley queue and one progress dialog field.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.MemberListRecycleViewAdapter;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.MemberListRecycleViewModelType;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberList extends AppCompatActivity {
    Dbhelper1 dbHelper;
    /**
     * Shared by both server calls: each call replaces this reference before its request and
     * dismisses it in its callbacks.
     */
    Dialog progressDialog;
    Double latitude,longitude;
    AlertDialog.Builder alertDialogBuilder;

    Context context;
    private Toast mToastToShow;
    String distcode=null;
    TableLayout _tableLayoutRationCard;
    RecyclerView _recyclerViewRationCardList;
    /**
     * Created once in init and only appended to by the loaders, so a second load adds rows after
     * the first rather than replacing them.
     */
    private ArrayList<MemberListRecycleViewModelType> memberListModelArrayList;
    MemberListRecycleViewAdapter memberListRecycleViewAdapter;
    /**
     * Member id sent to the verify endpoint; starts empty and is only set when the user confirms a
     * submit.
     */
    String distname=null,membidval="";
    MaterialButton _btnClickImage,_btnUpload;
    TextInputEditText _vehicleno, _vehicleowner_nm,_sdw_owner,_driving_lic;
    /**
     * rationcard_no and tbl_flag are filled from the local database in init and are sent in both
     * request bodies; they stay empty strings if no row is read.
     */
    String vehicleval,tbl_flag="",rationcard_no="";
    private int LOCATION_REQUEST_CODE_INT=100;
    private int GPS_REQUEST_CODE_INT=200;
    String vehicleowner="",vehiclefathowner="";
    String vehiclelicence="";
    String dlno="";
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Stored before init because init, the requests and every dialog use this field as their
        // Context.
        context=MemberList.this;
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

    /**
     * Order matters here: the local row must be read before memberListFromServer, because the
     * request body is built from rationcard_no and tbl_flag at call time, and the list and
     * RecyclerView must exist before the reply arrives.
     */
    private void init() {

    dbHelper = new Dbhelper1(context);
    // One queue for the screen; onDestroy stops it.
    requestQueue = Volley.newRequestQueue(context);
        _vehicleno=findViewById(R.id._vehicle_no);
        // Each input keeps only the AllCaps filter, so text typed in lower case is stored in upper
        // case.
        _vehicleno.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        _vehicleowner_nm=findViewById(R.id._vehicleowner_nm);
        _vehicleowner_nm.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        _sdw_owner=findViewById(R.id._sdw_owner);
        _sdw_owner.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        _driving_lic=findViewById(R.id._driving_lic);
        _driving_lic.setFilters(new InputFilter[] {new InputFilter.AllCaps()});


        /*****fetch offline data from sqlite db******/
        Cursor cursor2 = dbHelper.getEmpDtll();
        // Each row read overwrites the two fields, so with several rows only the values of the
        // last one read reach the server.
        for (
                int i = 0;
                cursor2.move(i); i++) {
            rationcard_no = cursor2.getString(cursor2.getColumnIndex("rationcard_no"));
            tbl_flag = cursor2.getString(cursor2.getColumnIndex("tbl_flag"));
            System.out.println("rationcard_no value ..."+rationcard_no+"....."+"tlb flag is..."+tbl_flag);

        }
        cursor2.close();
        _vehicleno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Past 15 characters the whole field is wiped, not trimmed: typing a 16th
                // character leaves it empty. Validation separately needs 5 to 15 characters.
                if(_vehicleno.getText().toString().length() >15){
                    _vehicleno.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        memberListModelArrayList = new ArrayList<>();
        _tableLayoutRationCard = findViewById(R.id._tableLayoutRationCard);
        _recyclerViewRationCardList =findViewById(R.id._recyclerViewRationCardList);

        // Fires the members request asynchronously; the list fills in later from the response
        // callback.
        memberListFromServer();
        _driving_lic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same wipe rule as the vehicle number but at 30 characters, while validation
                // accepts only 10 to 20.
                if(_driving_lic.getText().toString().length() >30){
                    _driving_lic.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

            _btnUpload=findViewById(R.id._btnUpload1);
            _btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirm dialog is only built when every check passes; validation also
                    // sets the field errors the user sees.
                    if (validation()) {
                        alertDialogBuilder = new AlertDialog
                                .Builder(context);
                        alertDialogBuilder.setTitle("Vehicle Details");
                        alertDialogBuilder.setIcon(R.drawable.success_icon);
                        // The message repeats the entered vehicle number and owner name, followed
                        // by a fixed Hindi declaration the user accepts with Yes.
                        alertDialogBuilder
                                .setMessage("आपका वाहन नंबर: "+_vehicleno.getText()+","+"वाहन मालिक का नाम: "+_vehicleowner_nm.getText()+",मैं घोषित करता / करती हूँ कि उपरोक्त वाहन का प्रयोग मेरे द्वारा झारखण्ड राज्य के अंतर्गत किया गया है | मैं यह घोषित करता / करती हूँ  कि मेरे द्वारा दी गई सभी सूचनाएं मेरे संज्ञान से सत्य एवं पूर्णतः सही है | अगर दी गई सूचना गलत अथवा असत्य पायी जाती है तो राशि की वसूली के साथ-साथ मेरे ऊपर कानूनी करवाई की जा सकती है |")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {

                                        // The selected member id is read from "MySharedPrefere"
                                        // and the whole file is then cleared, so a second submit
                                        // without choosing a member again keeps the one sent before.
                                        SharedPreferences pref = getSharedPreferences("MySharedPrefere", MODE_PRIVATE);
                                        // The current membidval is the default, so when the
                                        // preference is missing the id from the previous submit is
                                        // reused.
                                        membidval = pref.getString("memidval", membidval);
                                        SharedPreferences preferences = getSharedPreferences("MySharedPrefere", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.apply();
                                        System.out.println("s1 me aaya..."+membidval);
                                        String vehno = _vehicleno.getText().toString();
                                        String vehown = _vehicleowner_nm.getText().toString();
                                        String vehfath = _sdw_owner.getText().toString();
                                        String vehdltno = _driving_lic.getText().toString();

                                        if(vehdltno==""||vehdltno==null){
                                            vehfath="N/A";
                                        }

                                        System.out.println("membidval is..."+ membidval+"....vehicleno is..."+_vehicleno.getText());

                                        // Values are read from the views at Yes time, so edits
                                        // made while the dialog was open are not sent.
                                        vehicleVerifyToServer(membidval,vehno,vehown,vehfath,vehdltno);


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
     * Builds list rows from local database rows instead of the server; the row index i becomes the
     * model's position. The adapter and layout manager are recreated on every row, so after the
     * loop the RecyclerView shows the full list.
     */
    private void showOfflineData(Boolean flag) {
        Cursor cursor1 = dbHelper.getEmpDtll();
        int genid ;
        String memberidd, namesn,name;


        for (int i = 0; cursor1.move(i); i++) {

            genid = cursor1.getInt(cursor1.getColumnIndex("genid"));
            memberidd = cursor1.getString(cursor1.getColumnIndex("memberidd"));
            namesn = cursor1.getString(cursor1.getColumnIndex("namesn"));
            System.out.println("memberidd 2 bar aaya..."+memberidd);

            memberListModelArrayList.add(new MemberListRecycleViewModelType(i,genid, memberidd, namesn));
            memberListRecycleViewAdapter = new MemberListRecycleViewAdapter(context, memberListModelArrayList);
            _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
            _recyclerViewRationCardList.setAdapter(memberListRecycleViewAdapter);
        }
    }

    /**
     * Posts the ration card number and table flag as JSON and, on status 200, appends one list row
     * per element of familyMemberList. Status 112 shows the server's message in a dialog; any
     * other status adds nothing. A network error only shows a toast.
     */
    public void memberListFromServer()
    {
        try {
            // The base address comes from a string resource and the endpoint path is appended, so
            // the resource must end with a slash.
            String URL = context.getString(R.string.api_urll) + "ration/MembersListPost";

            JSONObject jsonBody = new JSONObject();

            jsonBody.put("key", "YOUR_API_KEY");
            jsonBody.put("rationcard_no", rationcard_no);
            jsonBody.put("tbl_flag", tbl_flag);


            final String mRequestBody = jsonBody.toString();

            // Shown before queueing; the dialog is dismissed in both callbacks, including after a
            // parse failure, because the dismiss sits after the catch blocks.
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.trim());
                        int status=jsonObject.getInt("status");
                        if (status ==200){

                            String data = jsonObject.getJSONArray("familyMemberList").toString();
                            System.out.println("jdhjdhgjdhgjdhnj.........."+data);
                            JSONArray jsonArray=new JSONArray(data);


                            for(int i=0; i<jsonArray.length();i++){

                                // Each element is read as a string and parsed again as an object,
                                // so every element must itself be a JSON object with gender_id, id
                                // and name or the whole loop stops at that element.
                                String post=jsonArray.getString(i);

                                JSONObject jsonObject2=new JSONObject(post);
                                Log.d("My App", jsonObject2.toString());

                                int genid=jsonObject2.getInt("gender_id");
                                String memberidd=jsonObject2.getString("id");
                                String namesn = jsonObject2.getString("name");
                                System.out.println("genid iss.."+genid);
                                System.out.println("memberidd iss.."+memberidd);
                                System.out.println("namesn iss.."+namesn);


                                // The loop index becomes the row position, so positions run 0, 1,
                                // 2 in reply order.
                                memberListModelArrayList.add(new MemberListRecycleViewModelType(i,genid, memberidd,namesn));
                                // Rebuilt on every element, as in showOfflineData; the list
                                // already holds all earlier rows, so the final adapter sees the
                                // complete list.
                                memberListRecycleViewAdapter = new MemberListRecycleViewAdapter(context, memberListModelArrayList);
                                _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
                                _recyclerViewRationCardList.setAdapter(memberListRecycleViewAdapter);


                            }


                        }

                        else if (status == 112){

                            String  msg= jsonObject.getString("message");
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            // Not cancelable and the OK handler does nothing, so the dialog only
                            // closes by pressing OK and the screen stays as it is.
                            alertDialogBuilder.setMessage(msg)
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    new ToastMsg(context,"Server is offline");
                    progressDialog.dismiss();

                }
            }

            )

            {
                @Override
                public String getBodyContentType() {
                    // Tells the server the body is JSON in UTF-8, matching the bytes getBody
                    // returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch branch
                        // does not run in practice; a null body would send nothing.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };

            requestQueue.add(stringRequest);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if every check passes. valid is set to true only by the first vehicle
     * check, so that check must stay first; moved later, it would erase failures found before it.
     * Later errors on the same field replace earlier ones: an empty owner name first gets the
     * required message, then the length message overwrites it.
     */
    private boolean validation() {
         // Reads into fields rather than locals, so the last validated values stay available after
         // the call.
         vehicleval = _vehicleno.getText().toString();
         vehicleowner=_vehicleowner_nm.getText().toString();
         vehiclefathowner=_sdw_owner.getText().toString();
         dlno= _driving_lic.getText().toString();
        System.out.println("vehicleval is..."+vehicleval);
        boolean valid=false;
        if ((vehicleval.matches(""))) {
            _vehicleno.setError("यह फ़ील्ड आवश्यक है।");
            valid=false;

        }

       else
            valid=true;

        if ((vehicleowner.matches(""))) {
            _vehicleowner_nm.setError("यह फ़ील्ड आवश्यक है।");
            valid=false;
        }


        if ((vehicleowner.length()<3||vehicleowner.length()>100)) {
            _vehicleowner_nm.setError("कृपया वैध नाम भरें");
            valid=false;
        }



        if ((vehiclefathowner.length()<3||vehiclefathowner.length()>100)) {
            _sdw_owner.setError("कृपया वैध नाम भरें");
            valid=false;
        }

        // Placed after the length check, so an empty relative name ends with the required message
        // instead of the length one.
        if ((vehiclefathowner.matches(""))) {
            _sdw_owner.setError("यह फ़ील्ड आवश्यक है।");
            valid=false;
        }

        // Example: MH12 is 4 characters and fails, MH12AB1234 is 10 and passes.
        if ((vehicleval.length()<5|| vehicleval.length()>15) ){
            _vehicleno.setError("कृपया मान्य अक्षरांकीय वर्ण दर्ज करें");
            valid=false;
        }

        // Example: a 9-character licence fails, one of 10 to 20 characters passes this check.
        if ((dlno.length()<10 || dlno.length()>20) ){
            _driving_lic.setError("कृपया वैध लाइसेंस संख्या भरें");
            valid=false;
        }

        // Only null blocks here; an empty member id passes validation and reaches the server.
        if (membidval == null) {
            new ToastMsg(context,"कृपया सदस्य का नाम चुनें");
            valid=false;
        }

         // Allows letters, digits, underscore and spaces only, so RAM KUMAR passes and RAM.KUMAR
         // fails.
         if (!isValid(vehicleowner)){
             _vehicleowner_nm.setError("कृपया सही नाम दर्ज करें");
             valid=false;
         }

        return valid;
    }

    /**
     * Posts the ration card, member id, vehicle, owner, relative name and licence as JSON. Status
     * 200 saves the reply and moves to the acknowledgment screen; status 112 shows a message; a
     * network error shows a toast and restarts this screen.
     */
    public void vehicleVerifyToServer(String memidval, String vehno, String vehown,String vehfath, String dlno)
    {
        try {
            Double lat,lon;
            // Latitude and longitude are always sent as 0.0; the latitude and longitude fields are
            // not used here.
            lat=0.0;
            lon=0.0;

            String URL = context.getString(R.string.api_urll) + "ration/VerifyVehicleDetails";

            JSONObject jsonBody = new JSONObject();

            jsonBody.put("key", "YOUR_API_KEY");
            jsonBody.put("rationcard_no", rationcard_no);
            jsonBody.put("member_idval", memidval);
            jsonBody.put("vehicle_no", vehno);
            jsonBody.put("tbl_flag", tbl_flag);
            jsonBody.put("latitude", lat);
            jsonBody.put("longitude", lon);
            jsonBody.put("dl_no", dlno);
            jsonBody.put("owner_name", vehown);
            jsonBody.put("sdw_o", vehfath);


            final String mRequestBody = jsonBody.toString();

            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.trim());
                       int status=jsonObject.getInt("status");
                       if (status ==200
                       ){
                           // This local shadows the field and holds the ration card number as
                           // returned by the server.
                           String rationcard_no=jsonObject.getString("rationcard_no");
                           String member_name=jsonObject.getString("member_name");
                           String acknowledge_no=jsonObject.getString("acknowledge_no");

                           // Saved under finalration, finalmember and ackno in a separate
                           // preferences file, so clearing MySharedPrefere on submit does not
                           // touch them.
                           SharedPreferences.Editor memberSharedPrefe=getSharedPreferences("MySharedPreffinalDetails",MODE_PRIVATE).edit();
                           memberSharedPrefe.putString("finalration",rationcard_no);
                           memberSharedPrefe.putString("finalmember",member_name);
                           memberSharedPrefe.putString("ackno",acknowledge_no);
                           memberSharedPrefe.apply();

                           AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                           alertDialogBuilder.setMessage("Information submitted Successfully!")
                                   .setCancelable(false)
                                   .setPositiveButton("OK",
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int id) {

                                                   // Only reached from OK; finish removes this screen
                                                   // so going back does not return to the submitted
                                                   // form.
                                                   Intent intent  = new Intent(MemberList.this, Acknowledgment.class);
                                                   startActivity(intent);
                                                   finish();
                                               }
                                           });

                           AlertDialog alertDialog = alertDialogBuilder.create();
                           alertDialog.show();
                       }

                        else if (status == 112){

                            String  msg;
                            // A non-empty member id means the server rejected the data, so its own
                            // message is shown; otherwise a fixed prompt to select a member is
                            // used.
                            if (memidval != "" && memidval !=null) {
                                msg = jsonObject.getString("message");

                            }
                            else {
                                // No member selected: reload the screen
                                finish();
                                startActivity(getIntent());
                                System.out.println("yha aa rha h kya");
                                msg="Please Select Member";
                            }
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage(msg)
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("volley erro is..."+error);
                    error.printStackTrace();
                    new ToastMsg(context,"Server is offline");

                    // Finishing and starting the same intent reloads the screen, which repeats the
                    // database read and the member list request in init.
                    finish();
                    startActivity(getIntent());

                    progressDialog.dismiss();

                }
            }

            )

            {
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

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static boolean isValidUsername(String userName) {
        // One leading letter then 5 to 29 word characters, so 6 to 30 in all: a12345 passes, a1234
        // and 1abcde fail.
        Pattern p = Pattern.compile("^[A-Za-z]\\w{5,29}$");
        if (userName == null) {
            return false;
        }
        return p.matcher(userName).matches();
    }

    public static boolean isValidLicenseNo(String licenseNo) {
        // Two capital letters and two digits followed by a space, or the same joined by a hyphen,
        // then a year from 1900 to 2099 and seven digits: AB12 20151234567 and AB-1220151234567
        // both match.
        Pattern p = Pattern.compile("^(([A-Z]{2}[0-9]{2})" + "( )|([A-Z]{2}-[0-9]{2}))" + "((19|20)[0-9][0-9])[0-9]{7}$");
        if (licenseNo == null) {
            return false;
        }
        return p.matcher(licenseNo).matches();
    }
    public static boolean isValid(String text) {
        // An empty string matches because of the star, so this check alone never rejects empty
        // input.
        return Pattern.compile("^[a-z_A-Z0-9 ]*$").matcher(text).matches();
    }
}
