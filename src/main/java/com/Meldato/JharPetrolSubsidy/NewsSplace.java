/*
 * Shows a list of news items fetched from a fixed server address, then sends the user on to
 * MainActivity. onCreate binds the list and the custom action bar and calls init. init starts
 * MyAsyncTasks and a timer thread that opens MainActivity after a minute; the button opens it at
 * once and interrupts that thread. MyAsyncTasks shows a progress dialog, reads the response body
 * off the UI thread, and back on the UI thread parses it into SubjectData rows in tutorialList,
 * which a MyAdapter displays. The activity and the task share progressDialog, the list view and
 * tutorialList.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewAdapter;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewModelType;
import com.google.android.material.button.MaterialButton;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSplace extends AppCompatActivity  {
    MaterialButton _btnSubmit;
    ListView list,list1;
    TextView vehicletag,vehicletag1;
    /**
     * Set in onPreExecute and dismissed in onPostExecute; the field is how the two task callbacks
     * reach the same dialog.
     */
    Dialog progressDialog;
    String rationcard_no = "";
    private ArrayList<RationCardListRecycleViewModelType> rationCardListModelArrayList;
    RationCardListRecycleViewAdapter rationCardListRecycleViewAdapter;
    MyListAdapter adapter;
    Context context;
    String mnthyr = "";
    View view1,view2;
    int getv = 0;

    /**
     * Rows shown through MyAdapter; refilled in place on a 200 reply and emptied when the 112
     * alert is confirmed.
     */
    List<SubjectData> tutorialList;
    private ArrayList<SubjectData> arrayList = new ArrayList<>();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        list = findViewById(R.id.list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout3);

        }

        // Kept for the task and the button listener, which need an activity context for the
        // progress dialog, the alert and the intent.
        context = this;
        // Created before init starts the task, because onPostExecute clears and fills this list.
        tutorialList= new ArrayList<>();

        //calling of the aaded function
        init();
    }
    private void init(){

        // The progress dialog opens at once from onPreExecute on the UI thread, while the fetch
        // itself runs in the background.
        new MyAsyncTasks().execute();
        // Redirect thread: opens MainActivity after a minute unless the button was used first
        final Thread welcomeThread = new Thread() {

            // Waits a minute and then opens MainActivity; an interrupt from the button ends the
            // wait without opening it.
            @Override
            public void run() {
                try {
                    // Thread will sleep for 60 seconds
                    sleep(60 * 1000);
                    // After 60 seconds redirect to another intent
                    Intent i = new Intent(NewsSplace.this, MainActivity.class);
                    startActivity(i);
                    // Remove activity
                    finish();
                } catch (Exception e) {
                    Log.e("exception_splash_screen", "run: ", e);
                }
            }
        };
        welcomeThread.start();
        _btnSubmit = findViewById(R.id._btnSubmit);

///Add Onclick Action on the _btnSubmit Button
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Stops the redirect thread, so MainActivity is not opened a second time.
                welcomeThread.interrupt();
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                // Set to 1 only on this path; the timer path leaves it at 0.
                getv = 1;
                finish();


            }
        });
    }

    ///Create an asynchronus class that extends the AsyncTask<String,String,String> class.
    //This class must override the follwoing methods
    //onPreExecute(), doInBackground(), onPostExecute()
    public class MyAsyncTasks extends AsyncTask<String, String, String>{
        ///Initialize the Base URL
        String apiUrl = "https://fuel-portal.example/PETROLPROJECT/webresources/ration/getnewsdetails/API_KEY_PLACEHOLDER";

        // before making http calls
        ///Override the OnPreExecute function
        ///This function is executed before making the http calls
        @Override
        protected  void  onPreExecute(){
            super.onPreExecute();
            ///Show the progressbar
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

        }

        // Main Code For Making Http Call
        @Override
        protected String doInBackground(String... params) {
            //Handle any exceptions
            try{
                // Stays empty if opening or reading fails, since the inner catch only prints the
                // trace; the caller then receives an empty string.
                String result = "";
                HttpURLConnection conn=null;
                try {
                    // Make URL Object from taking the Base URL as a String param
                    URL url = new URL(apiUrl);
                    // Open Connection with the url
                    conn = (HttpURLConnection) url.openConnection();
                    // A plain GET with default settings; an error status code makes getInputStream
                    // throw, which the inner catch absorbs.
                    InputStream in = conn.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in);
                    // Reads one char at a time in the default charset, appending each to result
                    // until read returns -1 at the end of the stream.
                    int data = reader.read();
                    while (data != -1){
                        char current = (char) data;
                        result+= current;
                        data = reader.read();
                        System.out.print(result);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
                return result;
            }catch (Exception e){
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected  void onPostExecute(String result){
            Log.d("data",result);
            // Dismissed before parsing, so the dialog closes even when the body is empty or not
            // JSON.
            progressDialog.dismiss();
            try {
                System.out.println("aaya yha");
                System.out.println("..." + result);

                // An empty or non-JSON result throws here and jumps to the catch, leaving the list
                // as it was; a missing message key does the same on the next line.
                JSONObject json = new JSONObject(result);
                System.out.println("..message me aaya.." + json.getString("message"));
                Integer status = json.getInt("status");
                // Only 200 and 112 are handled; a status such as 500 leaves the list unchanged and
                // shows nothing.
                if (status == 200)

                {
                    int i;

                    JSONArray familyMemberlistArray = json.getJSONArray("familyMemberList");
                    // An empty array keeps the current adapter and rows; only a non-empty one
                    // replaces them.
                    if (familyMemberlistArray.length() > 0) {

                        // The adapter is removed before the loop, so if any entry lacks details
                        // and throws, the list ends up empty rather than partly filled.
                        list.setAdapter(null);
                        tutorialList.clear();

                        for (i = 0; i < familyMemberlistArray.length(); i++) {

                            // getString gives the entry's JSON text whether it is an object or a
                            // string holding JSON, so both forms parse on the next line.
                            String newsEntry = familyMemberlistArray.getString(i);
                            JSONObject newsObject = new JSONObject(newsEntry);

                            String details = newsObject.getString("details");

                            System.out.println("totmsg is..." + details + "..." + i);
                            SubjectData subjectData = new SubjectData(details);

                            tutorialList.add(subjectData);

                            Log.e("Data", String.valueOf(newsObject));
                        }
                        // A new adapter over tutorialList is built on each successful load, using
                        // the application context.
                        MyAdapter adapter = new MyAdapter(tutorialList, getApplicationContext());
                        list.setAdapter(adapter);

                    }
                } else if (json.getInt("status") == 112)

                {
                    // The alert cannot be cancelled, so OK is the only way to close it; confirming
                    // it empties the list view and both row collections.
                    String myMsg = json.getString("message");
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(myMsg).setCancelable(
                                    false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            list.setAdapter(null);
                                            arrayList.clear();
                                            tutorialList.clear();
                                        } });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();

            }
            // A second dismiss on an already closed dialog has no effect, so this call and the one
            // in the catch only repeat the earlier close.
            progressDialog.dismiss();
        }


    }

}
