/*
 * Shows the vehicles awaiting action for one ration card and lets the user pass a chosen member on
 * to the pending-vehicle screen. On creation the ration card number is read from the local
 * Dbhelper1 row, and search posts it as JSON through a Volley queue owned by the activity. A 200
 * reply fills the RecyclerView and reveals the upload button, while a 112 reply shows the server's
 * message in a dialog. The upload button hands a value over through the "MySharedPrefere"
 * preferences file: it takes "memidvehval", wipes the file, and stores the value again as
 * "memidvehvalfinal" before opening PendingVehicle.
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
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.VehicleListRecycleViewAdapter;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.VehiclerListRecycleViewModelType;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReUse extends AppCompatActivity {

    Context context;

    AlertDialog.Builder alertDialogBuilder;
    Dialog progressDialog;
    Dbhelper1 dbHelper;

    TableLayout _tableLayoutRationCard;
    RecyclerView _recyclerViewRationCardList;
    MaterialButton _clearInvalidRationcardDtl,_btnUpload,_btnClickImage;

    VehicleListRecycleViewAdapter vehicleListRecycleViewAdapter;

    /**
     * Backing list for the adapter; entries build up across replies on this screen and are emptied
     * only when the user dismisses a status-112 message.
     */
    private ArrayList<VehiclerListRecycleViewModelType> vehicleListModelArrayList;
    DBHelper dbHelper1;
    String distcode="",dealerid="",blockcode="";
    String rationcard_no="";
    /**
     * Created in init and stopped in onDestroy; search needs it to exist before it runs.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reuse);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow only when the theme provides an action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        context=this;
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
        // The queue must exist before search is called below, because search adds its request to
        // it.
        requestQueue = Volley.newRequestQueue(context);
        Cursor cursor = dbHelper.getEmpDtll();
        // The ration card number comes from the column of that name in the row the cursor returns,
        // and becomes the body field that search sends.
        rationcard_no = cursor.getString(cursor.getColumnIndex("rationcard_no"));
        cursor.close();

        System.out.println("rationcard no iss.." + rationcard_no);




        vehicleListModelArrayList=new ArrayList<>();

        // Views are looked up before search so that its reply handler, which runs later on the
        // main thread, finds the list and the button.
        _tableLayoutRationCard=findViewById(R.id._tableLayoutRationCard);
        _recyclerViewRationCardList=findViewById(R.id._recyclerViewRationCardList);

        _btnUpload=findViewById(R.id._btnUpload1);

        search();

        _btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the value stored under "memidvehval", then clears every key in this file,
                // so a second click without a new selection finds an empty string and shows the
                // toast.
                SharedPreferences prefs = getSharedPreferences("MySharedPrefere", Context.MODE_PRIVATE);
                String getmem = prefs.getString("memidvehval", "");

                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();

                System.out.println("getmem is..."+getmem);

                // A value moves on only when one was found; it is written under "memidvehvalfinal"
                // in a new edit, after the clear above has been applied.
                if (getmem != ""  && getmem != null) {

                    SharedPreferences sharedPreferences = context.getSharedPreferences("MySharedPrefere", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                    editor1.putString("memidvehvalfinal", getmem);
                    editor1.apply();

                    Intent intent = new Intent(ReUse.this, PendingVehicle.class);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from PendingVehicle skips it.
                    finish();
                } else {

                    new ToastMsg(context, "Please select any member");

                }

            }
        });



    }





    private void search() {


        try {
            // Request body: the access key and the ration card number read in init.
            JSONObject js = new JSONObject();
            js.put("key", "YOUR_API_KEY");
            js.put("rationcard_no",rationcard_no );


            final String mRequestBody = js.toString();

            // The progress dialog is dismissed in both the success listener and the error
            // listener.
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            String url = "https://api.example/PETROLPROJECT/webresources/ration/pendingStatus";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.trim());

                        int status = jsonObject.getInt("status");


                        // Only status 200 and 112 are handled; any other status just closes the
                        // progress dialog.
                        if (status==200) {

                            _btnUpload.setVisibility(View.VISIBLE);



                            JSONArray jsonArrayData = jsonObject.getJSONArray("acknowledgementStatusList");

                            if (jsonArrayData.length() > 0) {

                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    // Each array element is read as a string and parsed again as
                                    // an object. The loop index i becomes the model's first field,
                                    // so for three entries the rows are numbered 0, 1 and 2.
                                    JSONObject object = new JSONObject(jsonArrayData.getString(i));

                                    String getmemid = object.getString("member_id");
                                    String getmemname = object.getString("member_name");
                                    String message = object.getString("message");
                                    String getvehno = object.getString("vehicle_no");

                                    vehicleListModelArrayList.add(new VehiclerListRecycleViewModelType(i,getvehno,getmemid,getmemname));
                                    // The adapter is built and attached on each pass; the one set
                                    // on the last pass holds every entry added so far.
                                    vehicleListRecycleViewAdapter = new VehicleListRecycleViewAdapter(context, vehicleListModelArrayList);
                                    _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
                                    _recyclerViewRationCardList.setAdapter(vehicleListRecycleViewAdapter);

                                    Log.e("Data", String.valueOf(object));
                                }
                            }

                        }else if(status==112)
                        {

                            String statusmsg = jsonObject.getString("message");
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            // Tapping outside does not close this dialog; only OK does, and OK
                            // empties the backing list.
                            alertDialogBuilder.setMessage(statusmsg).setCancelable(
                                    false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            vehicleListModelArrayList.clear();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();


                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also runs after either catch, so a malformed reply still closes the progress
                    // dialog.
                    progressDialog.dismiss();
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // Any Volley failure, including a timeout on the last attempt, ends
                            // here with the same message.
                            new ToastMsg(context, "Server is offline");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON text is sent as UTF-8 bytes, matching the charset declared in
                        // getBodyContentType.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            // Add the request to the RequestQueue.

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    1,
                    1.0f));

            // The retry policy set above gives a 50000 ms timeout and one retry, so the request is
            // tried at most twice before the error listener runs.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Catches failures while building the JSON body or queueing the request; they are only
            // printed.
            e.printStackTrace();
        }
    }


}
