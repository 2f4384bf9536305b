/*
 * Collects an Aadhaar number and a ration card number, checks them on the device, then asks a
 * remote service to validate the pair and, on success, stores the returned member data and opens
 * OTP validation. On start it sets up the action bar and the input listeners, then runs
 * VersionCheck, which reads a version string from the server and shows a blocking update dialog
 * when it differs from the built-in one. Pressing upload runs validation and, only when it returns
 * true, MyAsyncTasks, whose request URL carries both entered numbers. The tasks share the
 * progressDialog field and the VersionUpdate string with the activity. A separate Volley path,
 * uploadRationCard, posts a JSON body with location, area codes and a base64 image.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.HelperClass.GetUtils;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.drjacky.imagepicker.ImagePicker;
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

public class RationCardActivity extends AppCompatActivity {

    AlertDialog.Builder alertDialogBuilder;
    TextInputEditText _aadhaar_no, _rationcard_no;
    /**
     * Shared by MyAsyncTasks and uploadRationCard: each assigns a new dialog just before its
     * request and dismisses it from its own callback.
     */
    Dialog progressDialog;

    MaterialButton _btnClickImage, _btnUpload;
    ImageView _img_preview;
    private int LOCATION_REQUEST_CODE_INT = 100;
    private int GPS_REQUEST_CODE_INT = 200;
    Double latitude, longitude;

    Context context;
    List<String> list1, list3, list4, list5, list6;
    List<Integer> list2;
    /**
     * Holds the encoded photo sent as "document" by uploadRationCard; it is reset to empty after a
     * successful upload.
     */
    String base64Image = "";
    String aadhaar_no = "", rationno = "", distcode = "", dealerid = "", blockcode = "";

    List<String> list = new ArrayList<>();

    /**
     * Filled by VersionCheck.doInBackground and read in its onPostExecute; if it stays empty, no
     * version was read and no dialog is shown.
     */
    String VersionUpdate = "";

    /************************ Version check process *******************************************************************************************/
    String url = "https://foodservices.jharkhand.gov.in/PETROLPROJECT/webresources/ration/CmVersionApp/YOUR_VERSION_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_card);

        // The custom layout replaces the default title only when the theme provides an action bar;
        // without one this step is skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout);
        }
        // Must be set before init and the tasks run, because the dialogs, toasts and the Volley
        // queue all use it.
        context = this;
        init();

        // Runs alongside user input, so the update dialog can appear at any point once the
        // response arrives.
        new VersionCheck().execute();

    }

    private void init() {
        _aadhaar_no = findViewById(R.id._aadhaar_no);
        _rationcard_no = findViewById(R.id._rationcard_no);
        _rationcard_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces the "202" prefix while typing: each of the first three characters must
                // match, or the whole field is cleared. For example, typing "2", "0", "5" gives
                // "205" at length 3, which does not start with "202", so the field empties.
                // Clearing fires this listener again with length 0, which matches no branch, so it
                // does not loop. Text longer than three characters, such as a paste, is not
                // checked here; validation covers it.
                String entered_text = _rationcard_no.getText().toString();
                if (entered_text.length() == 1) {
                    if (!(entered_text.startsWith("2"))) {
                        _rationcard_no.setText("");
                    }
                } else if (entered_text.length() == 2) {
                    if (!(entered_text.startsWith("20"))) {
                        _rationcard_no.setText("");
                    }
                } else if (entered_text.length() == 3) {
                    if (!(entered_text.startsWith("202"))) {
                        _rationcard_no.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _btnUpload = findViewById(R.id._btnUpload);
        _btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts only after validation passes, so MyAsyncTasks sees a 12-digit
                // Verhoeff-valid Aadhaar not starting with 0 or 1, and a 12-character ration
                // number starting with "202".
                if (validation()) {
                    new MyAsyncTasks().execute();
                }
            }
        });

    }

    /**
     * Opens the camera only, with a compression limit of 200 and a square crop, and tags the
     * result with request code 110.
     */
    private void getCameraImage() {
        ImagePicker.Companion.with(RationCardActivity.this)
                .cameraOnly()
                .compress(200)
                .cropSquare()
                .start(110);
    }

    /**
     * Opens the URI through the content resolver, decodes it to a Bitmap and hands it to GetUtils
     * with 50. Any exception, including a URI that cannot be opened, returns the empty string.
     */
    public String imageBase64(Uri uri) {
        String encoded = "";
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            encoded = GetUtils.base64ImageEncoded(bitmap, 50);
        } catch (Exception e) {
        }
        return encoded;
    }

    /**
     * Builds the JSON body, shows the progress dialog and queues a Volley POST. The overridden
     * getBodyContentType and getBody send that body as UTF-8 JSON.
     */
    private void uploadRationCard() {
        try {
            RequestQueue MyRequestQueue = Volley.newRequestQueue(context);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("key", "YOUR_APP_SECRET_KEY");
            jsonParams.put("latitude", latitude);
            jsonParams.put("longitude", longitude);
            jsonParams.put("rationcard_no", _aadhaar_no);
            jsonParams.put("rgi_district_code", distcode);
            jsonParams.put("rgi_block_code", blockcode);
            jsonParams.put("dealerId", dealerid);
            jsonParams.put("document", base64Image);

            final String mRequestBody = jsonParams.toString();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            String uri = "https://foodservices.jharkhand.gov.in/PETROLPROJECT/webresources/ration/ValidateAadhaar/999999999999/202000000000/YOUR_API_KEY";
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.trim());
                        int status = jsonObject.getInt("status");

                        // Status 200 shows a non-cancelable success dialog whose OK clears the
                        // Aadhaar field, the image and the preview. Status 100 toasts the server's
                        // message. Any other status only closes the progress dialog.
                        if (status == 200) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Successfully Uploaded !!!")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            _aadhaar_no.setText("");
                                            base64Image = "";
                                            _img_preview.setImageDrawable(getDrawable(R.drawable.ration_card));
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else if (status == 100) {
                            String message = jsonObject.getString("message");
                            new ToastMsg(context, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so it still runs when the response is not valid JSON or
                    // lacks "status".
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On a network failure, both the Volley error text and a fixed offline message
                    // are toasted before the dialog closes.
                    new ToastMsg(context, error.toString());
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
            // The first attempt waits up to 50000 ms. With one retry and a backoff multiplier of
            // 1.0, the timeout grows by 50000 × 1.0, so the retry waits up to 100000 ms before the
            // error listener runs.
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            MyRequestQueue.add(MyStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both fields pass. Each failing check sets an error on its own field.
     * The Aadhaar checks run in order: empty, then length and Verhoeff, then a leading 0 or 1. A
     * 12-digit number that passes Verhoeff but starts with "1" therefore reaches the last branch.
     */
    private boolean validation() {
        boolean valid = true;
        aadhaar_no = _aadhaar_no.getText().toString();
        rationno = _rationcard_no.getText().toString();

        boolean result = false;
        boolean leng = false;



        // Only a 12-digit number that passes the Verhoeff check sets leng to true. An empty field
        // fails here as well, but the empty branch below is tested first, so the "required"
        // message wins.
        if (aadhaar_no.length() == 12 && Verhoeff.validateVerhoeff(aadhaar_no)) {
            leng = true;
        } else {
            leng = false;
        }

        if (aadhaar_no.matches("")) {
            System.out.println("aaya kya..");
            _aadhaar_no.setError("यह फ़ील्ड आवश्यक है।");
            valid = false;
        } else if (!leng) {
            _aadhaar_no.setError("अमान्य आधार संख्या या लंबाई");
            valid = false;
        } else if (aadhaar_no.startsWith("0")) {
            _aadhaar_no.setError("आधार संख्या अमान्य है।");
            valid = false;
        } else if (aadhaar_no.startsWith("1")) {
            _aadhaar_no.setError("आधार संख्या अमान्य है।");
            valid = false;
        }


        /************************          Ration Card Number Checking                    *********************************/
        if (rationno.matches("")) {
            _rationcard_no.setError("यह फ़ील्ड आवश्यक है।");
        } else if (rationno.length() != 12) {
            _rationcard_no.setError("अवैध राशनकार्ड संख्या लंबाई");
        } else if (!(rationno.startsWith("202"))) {
            _rationcard_no.setError("अवैध राशनकार्ड संख्या");
        } else {
            // result takes valid only here, so a good ration number with a bad Aadhaar still
            // returns false.
            result = valid;
        }
        return result;
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created on the UI thread at click time, so it captures the
         * field text as it was then; doInBackground connects to this URL with a default GET.
         */
        String apiUrl = "https://foodservices.jharkhand.gov.in/PETROLPROJECT/webresources/ration/ValidateAadhaar/" + _aadhaar_no.getText() + "/" + _rationcard_no.getText() + "/YOUR_API_KEY";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String apiPath = "PTGPROJECTLIVE/webresources/ration/ValidateAadhaar/" + _aadhaar_no.getText() + "/" + _rationcard_no.getText() + "/YOUR_API_KEY";
            System.out.println("");
            System.out.println("apiPath is..." + apiPath);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();

                // Reads the whole body one character at a time using the platform default charset.
                // An exception leaves result holding whatever was read so far, which is often
                // empty.
                InputStream is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);

                int data = isr.read();

                while (data != -1) {
                    char c = (char) data;
                    result += c;
                    data = isr.read();
                    System.out.print(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {

                    if (connection != null) {
                        connection.disconnect();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If disconnect throws, this return replaces the normal one with a non-JSON
                    // string, which onPostExecute then fails to parse.
                    return "Exception: " + e.getMessage();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("data", result);

            progressDialog.dismiss();

            try {
                list1 = new ArrayList<String>();
                list2 = new ArrayList<Integer>();
                System.out.println("..." + result);

                // An empty or partial body makes this throw JSONException. It is caught below, so
                // the user sees only the dialog closing.
                JSONObject responseObj = new JSONObject(result);
                System.out.println("...0..." + responseObj.getString("message"));
                int status = responseObj.getInt("status");
                // On 200, it stores id as "memberid", tbl_flag as "tbl_flag" and the message text
                // as "mobid" in "MySharedPref", applied asynchronously. It then opens OTPValidate
                // and finishes, so Back does not return here.
                if (status == 200) {
                    System.out.println("...0..." + responseObj.getString("id"));
                    System.out.println("...rationcard_no..." + responseObj.getString("rationcard_no"));
                    String id = responseObj.getString("id");
                    String mobid = responseObj.getString("message");
                    String tblflag = responseObj.getString("tbl_flag");
                    System.out.println("tblflag is.." + tblflag);
                    SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putString("memberid", id);
                      myEdit.putString("tbl_flag",tblflag);
                     myEdit.putString("mobid", mobid);
                    myEdit.apply();

                    Intent intent = new Intent(RationCardActivity.this, OTPValidate.class);
                    startActivity(intent);
                    finish();
                } else {
                    String message = responseObj.getString("message");
                    new ToastMsg(context, message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            progressDialog.dismiss();
        }
    }

    /*******************************  Version Check Process ************************************************************************/

    public class VersionCheck extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            System.out.println("backgorund is...");
            // doInBackground runs off the UI thread, so the toast for a null response is posted
            // through runOnUiThread below.
            HttpHandler sh = new HttpHandler();

            String jsonStr = sh.makeServiceCall(url);
            System.out.println("jsonStr is..." + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject responseObj = new JSONObject(jsonStr);
                    System.out.println("...0..." + responseObj.getString("message"));
                    int status = responseObj.getInt("status");
                    System.out.println("...status..." + status);
                    // Only the exact message "Sucess" is accepted. Each array entry is parsed and
                    // its "version" overwrites VersionUpdate, so the last entry wins. For example,
                    // entries "6.0" then "7.1" leave "7.1", which differs from "7.0" and triggers
                    // the dialog.
                    if(responseObj.getString("message").equals("Sucess")) {
                        JSONArray labourArray = responseObj.getJSONArray("labourPriArray");
                        System.out.println("jdhjdhgjdhgjdhnj.........." + labourArray.toString());
                        JSONArray jsonArray = new JSONArray(labourArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonObject1 = jsonArray.getString(i);
                            JSONObject jsonObject = new JSONObject(jsonObject1);

                            Log.d("My App", jsonObject.toString());

                            VersionUpdate = jsonObject.getString("version");


                        }
                    }

                } catch (Exception e) {
                    // A parse error partway through the array keeps whatever version the earlier
                    // entries set.
                    System.out.println("version ke exception me aaya..." + e.getMessage());
                }
            } else {
                RationCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The comparison value is fixed here in code rather than read from the installed
            // package.
            String versionName = "7.0";
            System.out.println("" + "versionname is..." + versionName);
            // This is a plain string comparison against "7.0", not a version ordering. If the
            // server sends a lower version the blocking update dialog still appears; an empty one,
            // a failed request or an unreadable answer leaves VersionUpdate empty and shows none.
            if (!VersionUpdate.isEmpty() && !VersionUpdate.equals(versionName)) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RationCardActivity.this);
                builder.setTitle("CM-SUPPORTS Mobile App Update Available");
                builder.setIcon(R.drawable.success_icon);
                // The dialog cannot be dismissed and its only button finishes the activity, so the
                // user cannot continue past it on this screen.
                builder.setCancelable(false);
                builder.setMessage("New version available, select update to update our app")
                        .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final String appPackageName = getPackageName();
                                System.out.println();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    // With no store app, the fallback opens the web page.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                // Runs after whichever store intent succeeded, closing this
                                // activity once the store or browser opens.
                                finish();
                            }
                        });

                final androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }



}
