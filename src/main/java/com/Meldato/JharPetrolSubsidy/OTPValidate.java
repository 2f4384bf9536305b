/*
 * Checks a one-time code with the server and, on success, stores the returned ration card number
 * and table flag in a local table and moves to NewsSplace. onCreate reads the member id, mobile id
 * and table flag from the MySharedPref preferences, then init binds the code field and the upload
 * button. Each tap that passes validation calls dbHelper.userDetailClear1, posts a JSON body
 * through one Volley queue that lives until onDestroy, and handles the reply on the main thread.
 * MyAsyncTasks separately fetches a district list and writes each district into the same local
 * table, moving to MemberList.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.HelperClass.Config;
import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPValidate extends AppCompatActivity {

    MaterialButton _btnClickImage, _btnUpload;
    TextView messageTextView;
    TextInputEditText _otp,_rationcard_no;
    ImageView _img_preview;
    Dbhelper1 dbHelper;

    String otpval,base64Image = "",rationcard_no="",distcode="",dealerid="",blockcode="";

    Context context;
    /**
     * One field reused by otpVerifyToServer and MyAsyncTasks; each show replaces the reference, so
     * a later dismiss closes only the most recent dialog.
     */
    Dialog progressDialog;
    AlertDialog.Builder alertDialogBuilder;


    Double latitude;
    Double longitude;

    Spinner spin,spdealer,spblock;
    List<String> list3,list4,list5,list6;
    List<String> list1;
    List<String> list = new ArrayList<>();
    /**
     * To store Arraylist Data
     */
    List<Integer> list2;
    /**
     * Loaded in onCreate with empty strings as defaults; membid and tbl_flag go into every code
     * check, and mobid is shown above the code field.
     */
    String membid = "",mobid="",tbl_flag = "";
    RequestQueue requestQueue;


    //Override the Oncreate Function
    @Override
    protected void onCreate (Bundle savedInstanceState){
        //Call the onCreate function of the superclass
        super.onCreate(savedInstanceState);
        //Bind the Activity with the Layout activity_otp.xml
        setContentView(R.layout.activity_otp);

        //Bind the Action bar with the logo
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout1);
        }
        // Keys that were never saved come back as empty strings, and those empty values are sent
        // to the server unchanged.
        SharedPreferences pref = getSharedPreferences("MySharedPref",
                MODE_PRIVATE);
        membid = pref.getString("memberid", "");
        mobid = pref.getString("mobid", "");
        tbl_flag = pref.getString("tbl_flag", "");
        System.out.println("s1 me aaya..."+membid);
        //use global variable
        context = this;
        // Built before init so the button handler and the district task can both reach the local
        // database.
        dbHelper = new Dbhelper1(context);
        // Call the init() function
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
     * This (init) function will bind all the views with the Layout.
     */
    private void init () {
        //Bind the view with the Layout
        // Edittext initialize
        _otp = findViewById(R.id._otp_no);
        messageTextView = findViewById(R.id.messageTextView);
        // Shows the mobile id from preferences; the view is blank when none was saved.
        messageTextView.setText(mobid);

        // All three callbacks are empty, so typing triggers nothing; the code is checked only when
        // the button is pressed.
        _otp.addTextChangedListener(new TextWatcher() {//_otp_no
            public void afterTextChanged (Editable editable) {
            }

            public void beforeTextChanged (CharSequence s,
                                           int start,
                                           int count,
                                           int after) {
            }

            public void onTextChanged (CharSequence s,
                                       int start,
                                       int before,
                                       int count) {
            }
        });
        _btnUpload = findViewById(R.id._btnUpload1);
        //Set an OnClickListener on the _btnUpload Button
        _btnUpload.setOnClickListener(new View.OnClickListener() {
            // A failed check marks the field with an error and sends nothing; only a non-empty
            // code reaches the server call.
            public void onClick (View view) {

                //Validate the OTP input
                if (validation()) {
                    /**
                     * calling to API Hit
                     */

                    otpVerifyToServer();
                }
            }
        });
    }

    /**
     * method to Call the Http Request
     */
    public void otpVerifyToServer() {

        try {

            // Called on every attempt before anything is sent, so it runs even when the request
            // later fails or the code is rejected.
            dbHelper.userDetailClear1();
            // The first tap builds the screen's one request queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // Initialize the Base URL variable
            String url = context.getString(R.string.api_urll) + "ration/ValidateOtp";
            System.out.println("member id is.." + membid+"....."+tbl_flag);
            // Initialize the a JSONObject and put
            // the params as the JSONObject key-value pair

            JSONObject param = new JSONObject();
            // The body carries a fixed key, the code field's contents, and the member id and table
            // flag read from preferences.
            param.put("key", "REQUEST_KEY_PLACEHOLDER");
            // The field's Editable is stored as it is and only becomes text when toString() builds
            // the body below.
            param.put("otpval", _otp.getText());
            param.put("member_idval", membid);
            param.put("tbl_flag", tbl_flag);

            // Built once and captured by getBody, so every send of this request, retries included,
            // uses the same bytes.
            final String mRequestBody = param.toString();
            // Show the ProgressBar
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");
            //URL, RESPONSE LISTENER, ERRO LISTNER
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // trim() drops surrounding whitespace first; a reply that is not
                                // JSON throws, is only printed, and the dialog is still dismissed
                                // below.
                                JSONObject json = new JSONObject(response.trim());

                                // Status 200 leads to storage and navigation, 112 shows the
                                // server's message, and anything else, such as 500, just closes
                                // the dialog.
                                Integer status = json.getInt("status");

                                if (status == 200) {

                                    // A 200 reply must carry rationcard_no and an integer
                                    // tbl_flag; if either is missing the throw is printed and
                                    // nothing is stored.
                                    String rationcardno = json.getString("rationcard_no");
                                    // This local int hides the String field tbl_flag, which still
                                    // holds the value read from preferences.
                                    Integer tbl_flag = json.getInt("tbl_flag");

                                    System.out.println("rationcardno iss.."+rationcardno);
                                    System.out.println("tblflag iss.."+tbl_flag);


                                    ContentValues cv = new ContentValues();

                                    cv.put("rationcard_no", rationcardno);
                                    cv.put("tbl_flag", tbl_flag);
                                    // _status 1 is written with every row this screen inserts,
                                    // here and in the district task.
                                    cv.put("_status", 1);
                                    // insertData's result is treated as a row id; only a positive
                                    // value moves on to NewsSplace and saves the signup flags.
                                    long res = dbHelper.insertData("tbl_user_dtll", cv);
                                    if (res > 0) {

                                        Intent newsActivity = new Intent(OTPValidate.this, NewsSplace.class);
                                        startActivity(newsActivity);
                                        finish();
                                        // The signup flags are saved after finish() is already
                                        // requested.
                                        SharedPreferences sharedPreferencesUserRegister =
                                                getSharedPreferences(SharedPreferencesConfig.SHARED_PREF_USER_REGISTERATION_TABLE, MODE_PRIVATE);
                                        SharedPreferences.Editor editorOnboarding = sharedPreferencesUserRegister.edit();
                                        editorOnboarding.putString(SharedPreferencesConfig.SHARED_PREF_USERNUMBER, Config.SIGNUP_OTP_TEMP_USERNUMBER);
                                        editorOnboarding.putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true");
                                        editorOnboarding.commit();
                                    }

                                } else if (json.getInt("status") == 112) {

                                    // The alert cannot be cancelled and its OK only closes it, so
                                    // the user stays on this screen and can enter the code again.
                                    String myMsg = json.getString("message");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(myMsg)
                                            .setCancelable(
                                                    false)
                                            .setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached after every parsed or failed reply, so onResponse always
                            // ends by closing the dialog.
                            progressDialog.dismiss();
                        }
                    },
                    // The final parameter overrides the method onErrorResponse() and passes VolleyError
                    //as a parameter
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //  Handle Error
                            error.printStackTrace();
                            // Network failures, timeouts and error statuses reported by Volley all
                            // end here with the same toast.
                            new ToastMsg(context, "Server is offline");
                            progressDialog.dismiss();

                        }
                    }) {

                @Override
                public byte[]

                getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON text as UTF-8 bytes; a null body string or an encoding
                        // failure sends the request with no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Matches what getBody produces: JSON text encoded as UTF-8.
                    return "application/json; charset=utf-8";
                }
            };

            // Make the request
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // A JSONException from the put calls lands here before the dialog is shown and before
            // anything is queued, so the tap ends with nothing visible.
            e.printStackTrace();
        }

    }



    /**
     * Fills otpval as a side effect; matches("") is true only for zero-length text, so a code made
     * of spaces passes.
     */
    private boolean validation(){
        String errorText = "यह फ़ील्ड आवश्यक है।";
        boolean validationstatus = true;
        otpval = _otp.getText().toString();


        //if user leaves the OTP TextField blank and clicks the _btnUpload Button
        if (otpval.matches("")) {
            //this will show a red Circular Exclamtion sign within the TextView
            _otp.setError(errorText);
            validationstatus = false;
        }

        return validationstatus;
    }




    /**
     * Create an asynchronus class that extends the AsyncTask<String,String,String> class.
     * This class must override the follwoing methods
     * onPreExecute(), doInBackground(), onPostExecute()
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        ///Initialize the Base URL
        String apiUrl = "https://fuel-portal.example/PETROLPROJECT/webresources/ration/PtgDistrict/API_KEY_PLACEHOLDER";

        // before making http calls
        ///Override the OnPreExecute function
        ///This function is executed before making the http calls
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ///Show the progressbar
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

        }

        // Main Code For Making Http Call
        @Override
        protected String doInBackground(String... params) {
            //Handle any exceptions
            try {
                // Stays empty if opening or reading fails, because the inner catch only prints;
                // onPostExecute then fails to parse it.
                String result = "";
                HttpURLConnection conn = null;
                try {
                    // Make URL Object from taking the Base URL as a String param
                    URL url = new URL(apiUrl);
                    // Open Connection with the url
                    conn = (HttpURLConnection) url.openConnection();
                    // A GET with default settings; an error status makes getInputStream throw,
                    // leaving result empty.
                    InputStream in = conn.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in);
                    // Reads char by char in the default charset until -1 marks the end of the
                    // stream.
                    int data = reader.read();
                    while (data != -1) {
                        char current = (char) data;
                        result += current;
                        data = reader.read();
                        System.out.print(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("data", result);
            // Dismissed first so the dialog closes even when parsing fails below.
            progressDialog.dismiss();
            try {
                list1 = new ArrayList<>();
                list2 = new ArrayList<>();
                System.out.println("..." + result);
                int i;
                // An empty or non-JSON result throws here and skips all storage and navigation.
                JSONObject json = new JSONObject(result);
                System.out.println("...0..." + json.getString("message"));

                String myMsg = json.getString("message");

                // The message has to match this text exactly, case included; any other message
                // stores nothing and stays on this screen.
                if (myMsg.equals("Sucess")) {
                    // The array is turned back into text and parsed again, giving an equal
                    // JSONArray to loop over.
                    String labourPriArray = json.getJSONArray("labourPriArray").toString();
                    System.out.println("jdhjdhgjdhgjdhnj.........." + labourPriArray);
                    JSONArray districtArray = new JSONArray(labourPriArray);


                    for (i = 0; i < districtArray.length(); i++) {

                        // Each entry is read as JSON text and parsed again, so object entries and
                        // string entries holding JSON both work.
                        String district = districtArray.getString(i);
                        JSONObject districtObject = new JSONObject(district);
                        Log.d("My App", districtObject.toString());
                        String distname = districtObject.getString("districtname");
                        // This local distcode hides the field of the same name; the field is not
                        // changed by this loop.
                        String distcode = districtObject.getString("rgi_district_code");
                        Log.d("phonetype value ", distname);

                        /**
                         * Store the Value to the local Database
                         */

                        ContentValues cv = new ContentValues();

                        cv.put("distname", distname);
                        cv.put("distcode", distcode);
                        cv.put("_status", 1);
                        // Writes into tbl_user_dtll, the same table the code reply uses, but with
                        // district columns in place of card columns.
                        long res1 = dbHelper.insertData("tbl_user_dtll", cv);
                        // Each entry whose insert returns a positive id starts MemberList and
                        // requests finish(); the loop does not break, so later entries are still
                        // read and stored.
                        if (res1 > 0) {

                            Intent memberListActivity = new Intent(OTPValidate.this, MemberList.class);
                            startActivity(memberListActivity);
                            finish();
                        }

                        Log.d("phonetype value ", distname);

                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            // A repeat dismiss on an already closed dialog has no effect, so this call and the one
            // in the catch change nothing after the first close.
            progressDialog.dismiss();
        }


    }

}
