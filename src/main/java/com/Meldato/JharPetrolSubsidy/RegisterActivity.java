/*
 * Registers this device to a dealer by walking a district, block and dealer chain fetched over
 * HTTP. The district list loads as soon as the screen is created; choosing a district starts the
 * block task and choosing a block starts the dealer task, and each task fills the next spinner.
 * Each task's URL is a field initializer, so it captures getdistval or getblockvalstr at the
 * moment the task object is built, which is why the listeners set those fields before calling
 * execute. The upload button writes the chosen codes with the current date and time into
 * tbl_user_dtl and moves on to OfflineReportActivity.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.HelperClass.GetUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity  extends AppCompatActivity {

    Context context;
    private int LOCATION_REQUEST_CODE_INT = 100;
    private int GPS_REQUEST_CODE_INT = 200;
    Double  latitude, longitude;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and the matching
     * onPostExecute dismisses whichever dialog it holds at that moment.
     */
    Dialog progressDialog;
    MaterialButton _btnUpload, _btnClickImage;
    ImageView _img_preview;

    TextInputEditText _rationcard_no;
    AlertDialog.Builder alertDialogBuilder;
    String base64Image = "";
    DBHelper dbHelper;
    String rationcard_no = "";
    String distcode="",dealerid="",blockcode="";

    Spinner spin,spblock,spdealer;
    /**
     * dealerNames and dealerIds are filled side by side, so one spinner position indexes both; the
     * upload button relies on this to turn the selected name into an id.
     */
    List<String> dealerNames,dealerIds,districtNames;
    /**
     * districtCodes lines up with districtNames by index, giving the numeric code for the name
     * shown in the spinner.
     */
    List<Integer> districtCodes;
    /**
     * Block names and codes, paired by index like the district lists; the codes stay strings
     * because they go into the dealer URL unchanged.
     */
    List<String> blockNames,blockCodes;
    /**
     * Numeric code of the selected district, set by the district listener and read both by the
     * block task when it is constructed and by the upload button.
     */
    int getdistval;
    int getcentervalue;
    String getdist,getblock,getpanch,getunit,getcenter;
    /**
     * Code of the selected block, set by the block listener before it builds the dealer task.
     */
    String getblockvalstr = "";

    int positionget,positionget1,positionget2,getpanchval,getblockval;

    List<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        context=this;

        spin = findViewById(R.id.ed_dist);
        spblock= findViewById(R.id.ed_block);
        spdealer= findViewById(R.id.ed_dealer);
        dbHelper = new DBHelper(context);
        _btnUpload = findViewById(R.id._btnUpload);

        // Keeps the chosen district, block and dealer as this device's dealer row, which the
        // offline report and the upload service read. Nothing happens until a dealer is listed.
        _btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItemPosition gives -1 when the spinner has no selection. The check
                // below rejects that, and also any position beyond dealerIds, for example when the
                // latest dealer reply left the list empty.
                int dealerPos = spdealer.getSelectedItemPosition();
                if (dealerIds == null || dealerPos < 0 || dealerPos >= dealerIds.size()) {
                    return;
                }
                // The district code is stored as text, so district 5 becomes "5".
                distcode = String.valueOf(getdistval);
                blockcode = getblockvalstr;
                dealerid = dealerIds.get(dealerPos);

                ContentValues cv = new ContentValues();
                cv.put("login_date", GetUtils.getDate());
                cv.put("login_time", GetUtils.getTime());
                cv.put("distcode", distcode);
                cv.put("blockcode", blockcode);
                cv.put("dealerid", dealerid);
                // Every row inserted here is marked with _status 1.
                cv.put("_status", 1);
                dbHelper.insertData("tbl_user_dtl", cv);

                // Finishing this screen means that going back from the report does not return to
                // registration.
                startActivity(new Intent(context, OfflineReportActivity.class));
                finish();
            }
        });

        // The district fetch starts before the spinner listeners are attached below. Its result is
        // delivered on the main thread only after onCreate returns, so the listeners are in place
        // by the time the spinner is filled.
        new MyAsyncTasks().execute();


        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                getdist = spin.getItemAtPosition(pos).toString();


                // The name is mapped back to its code through the parallel lists; if two districts
                // share a name, indexOf returns the first, so the first matching code is used.
                positionget = districtNames.indexOf(getdist);
                getdistval = districtCodes.get(positionget);

                // This string is only logged; the block task builds its own URL from getdistval.
                String blkurl = "webresources/pds/PtgBlock/" + getdistval + "/YOUR_URL_KEY";


                System.out.println("blkurl is.." + blkurl);
                System.out.println("getdistval is..." + getdistval);
                System.out.println("position get is...." + positionget);

                Toast.makeText(RegisterActivity.this, getdist, Toast.LENGTH_LONG).show();

                // getdistval is already set, so the new task's URL carries this district's code.
                // Android also calls this listener for the entry the spinner selects by itself
                // once it is filled, so the first district's blocks load without a tap.
                new MyAsyncTasksBlock().execute();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        spblock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                getblock = spblock.getItemAtPosition(pos).toString();


                // Same name-to-code mapping as for districts, through blockNames and blockCodes.
                positionget1 = blockNames.indexOf(getblock);

                getblockvalstr = blockCodes.get(positionget1);

                System.out.println("getdistval is in string..." + getblockvalstr);

                System.out.println("position get is...." + positionget1);

                Toast.makeText(RegisterActivity.this, getblock, Toast.LENGTH_LONG).show();

                // Started after getblockvalstr is set, so the dealer URL uses this block.
                new MyAsyncTasksDealer().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


    }





    /**
     * Loads districts. A request failure is only logged, so the reply may be empty or partial, and
     * then the JSON parse throws and the spinner stays empty.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        /**
         * Fixed URL with no parameters; the reply is read as JSON with a "message" and a
         * "labourPriArray".
         */
        String apiUrl = "https://api.example/PETROLPROJECT/webresources/ration/PtgDistrict/YOUR_URL_KEY";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

        }

        @Override
        protected String doInBackground(String... strings) {
            // The body is built one character at a time from a reader that uses the platform
            // default charset; an unreachable server gives an empty string.
            String result = "";
            HttpURLConnection connection = null;
            try {
                // Read errors are only logged; the text read so far is returned
                try {
                    URL url = new URL(apiUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();

                    // Convert the input stream to a string
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    int data = reader.read();
                    while (data != -1) {
                        result += (char) data;
                        data = reader.read();
                        System.out.print(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
            return result;

        }


        @Override
        protected void onPostExecute(String json) {
            Log.d("data", json);

            progressDialog.dismiss();
            try {
                // Fresh lists on every run, so the spinner only ever shows the latest reply.
                districtNames = new ArrayList<String>();
                districtCodes = new ArrayList<Integer>();

                System.out.println("..." + json);
                JSONObject jsonObject = new JSONObject(json);
                System.out.println("...0..." + jsonObject.getString("message"));
                // Only a reply whose message is exactly "Sucess" is used; any other text leaves
                // both lists empty and the spinner without an adapter.
                if (jsonObject.getString("message").equals("Sucess")) {

                    JSONArray labourArray = jsonObject.getJSONArray("labourPriArray");
                    System.out.println("jdhjdhgjdhgjdhnj.........." + labourArray.toString());


                    // The array is copied through its text form and each element is parsed again
                    // as an object, so an element that is not an object throws and ends the loop,
                    // keeping the entries added before it.
                    JSONArray jsonArraybase = new JSONArray(labourArray.toString());


                    for (int i = 0; i < jsonArraybase.length(); i++) {
                        String item = jsonArraybase.getString(i);
                        JSONObject job = new JSONObject(item);

                        Log.d("My App", job.toString());


                        String districtname = job.getString("districtname");
                        int rgi_district_code = job.getInt("rgi_district_code");


                        Log.d("phonetype value ", districtname);

                        districtNames.add(districtname);
                        districtCodes.add(rgi_district_code);

                        // The adapter is replaced on every pass; after the last pass it lists all
                        // districts.
                        spin.setAdapter(new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, districtNames));


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            // Dismissing a dialog that is no longer showing has no effect, so the repeated dismiss
            // calls in this method do no harm.
            progressDialog.dismiss();

        }
    }



    public class MyAsyncTasksBlock extends AsyncTask<String, String, String> {

        /**
         * Captures getdistval when the task object is created, not when it runs; for district code
         * 5 the path ends in PtgBlock/5/ followed by the key.
         */
        String apiUrl = "https://api.example/PETROLPROJECT/webresources/ration/PtgBlock/"+getdistval+"/YOUR_URL_KEY";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            HttpURLConnection connection = null;
            try {
                // Read errors are only logged; the text read so far is returned
                try {
                    URL url = new URL(apiUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();

                    // Convert the input stream to a string
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    int data = reader.read();
                    while (data != -1) {
                        result += (char) data;
                        data = reader.read();
                        System.out.print(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
            return result;

        }


        @Override
        protected void onPostExecute(String json) {
            Log.d("data", json);

            progressDialog.dismiss();
            try {
                blockNames = new ArrayList<String>();
                blockCodes = new ArrayList<String>();
                // The old district's blocks and dealers go at once, so a failed or empty answer
                // leaves none of them to pick.
                spblock.setAdapter(new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, blockNames));
                spdealer.setAdapter(null);

                System.out.println("..." + json);
                JSONObject jsonObject = new JSONObject(json);
                System.out.println("...01..." + jsonObject.getString("message"));
                // Same exact "Sucess" check as the district task.
                if (jsonObject.getString("message").equals("Sucess")) {

                    JSONArray labourArray = jsonObject.getJSONArray("labourPriArray");
                    System.out.println("jdhjdhgjdhgjdhnj.........." + labourArray.toString());


                    JSONArray jsonArraybase = new JSONArray(labourArray.toString());


                    for (int i = 0; i < jsonArraybase.length(); i++) {
                        String item = jsonArraybase.getString(i);
                        JSONObject job = new JSONObject(item);

                        Log.d("My App", job.toString());


                        String blockName = job.getString("blockname");
                        // Block codes are read as strings and kept as given.
                        String blockCode = job.getString("blockcode");


                        Log.d("phonetype value ", blockName);

                        blockNames.add(blockName);
                        blockCodes.add(blockCode);



                        // The adapter is replaced on each pass like the district list; the
                        // selection it produces fires the block listener and so the dealer fetch.
                        spblock.setAdapter(new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, blockNames));


                    }
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();

            }

            progressDialog.dismiss();

        }
    }

    /**
     * Loads dealers for the selected block; the button stores the chosen dealer's id.
     */
    public class MyAsyncTasksDealer extends AsyncTask<String, String, String> {

        /**
         * Built from getblockvalstr at construction, so it uses the block selected just before the
         * listener created this task.
         */
        String apiUrl = "https://api.example/PETROLPROJECT/webresources/ration/PtgDealer/"+getblockvalstr+"/YOUR_URL_KEY";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            // blkurl is only printed; the request goes to apiUrl.
            String blkurl = "pds/PtgDealer/"+ getblockvalstr + "/nic@00";

            System.out.println(" url chek 2 is............." + blkurl);

            HttpURLConnection connection = null;
            try {
                // Read errors are only logged; the text read so far is returned
                try {
                    URL url = new URL(apiUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();

                    // Convert the input stream to a string
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    int data = reader.read();
                    while (data != -1) {
                        result += (char) data;
                        data = reader.read();
                        System.out.print(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
            return result;

        }


        @Override
        protected void onPostExecute(String json) {
            Log.d("data", json);

            progressDialog.dismiss();
            try {
                // New lists replace the previous block's dealers. The dealer spinner's adapter
                // changes only when a dealer entry is parsed, so after a failed reply it can still
                // show older names while dealerIds is empty, and the upload button's bounds check
                // then does nothing.
                dealerNames = new ArrayList<String>();
                dealerIds= new ArrayList<String>();

                System.out.println("..." + json);
                JSONObject jsonObject = new JSONObject(json);
                System.out.println("...01..." + jsonObject.getString("message"));
                // Same exact "Sucess" check as the other two tasks.
                if (jsonObject.getString("message").equals("Sucess")) {

                    JSONArray labourArray = jsonObject.getJSONArray("labourPriArray");
                    System.out.println("jdhjdhgjdhgjdhnj.........." + labourArray.toString());


                    JSONArray jsonArraybase = new JSONArray(labourArray.toString());


                    for (int i = 0; i < jsonArraybase.length(); i++) {
                        String item = jsonArraybase.getString(i);
                        JSONObject job = new JSONObject(item);

                        Log.d("My App", job.toString());


                        String dealerName = job.getString("name");
                        // The id is kept as a string; it is the value the upload button saves as
                        // dealerid.
                        String dealerId = job.getString("id");


                        Log.d("phonetype value ", dealerName);

                        dealerNames.add(dealerName);
                        dealerIds.add(dealerId);



                        // Position i in this adapter matches position i in dealerIds, which is
                        // what the upload button reads.
                        spdealer.setAdapter(new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, dealerNames));


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            // Also runs after a JSON parse failure, so the dialog opened in onPreExecute is closed
            // either way.
            progressDialog.dismiss();

        }
    }
}
