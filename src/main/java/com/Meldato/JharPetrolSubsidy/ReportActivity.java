/*
 * Shows the acknowledgement and payment status of one month for the ration card stored on the
 * device. onCreate binds the views and calls init, which reads rationcard_no from Dbhelper1, makes
 * the month field open a month-year picker, and wires the submit button. A submit with a
 * connection runs formValidation, which copies the chosen month into mnthyr, then search, which
 * posts both values as JSON through Volley. The response callback, on the main thread, fills list
 * from acknowledgementStatusList and list1 from paymentStatusList, shows or hides their headers,
 * and dismisses the progress dialog shown by search.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.CheckUtils;
import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.ToastMsg;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewAdapter;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewModelType;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the anonymous listeners and Volley callbacks created in
 * init and search read and reset the same views and lists.
 */
public class ReportActivity extends AppCompatActivity {
    Context context;
    ListView list,list1;
    MyListAdapter adapter;
    View view1,view2;
    TextView vehicletag,vehicletag1;
    private ArrayList<SubjectData> arrayList;
    /**
     * Holds one SubjectData per acknowledgement entry of the latest response; it is cleared before
     * each refill, so it never mixes two months.
     */
    List<SubjectData> tutorialList;
    /**
     * The two request parameters: rationcard_no is set once in init from the database, and mnthyr
     * is set by formValidation before each search, in the form year-MM.
     */
    String rationcard_no = "",mnthyr="";
    Dbhelper1 dbHelper;

    RationCardListRecycleViewAdapter rationCardListRecycleViewAdapter;
    private ArrayList<RationCardListRecycleViewModelType> rationCardListModelArrayList;
    /**
     * Shown by search before the request is queued and dismissed by whichever Volley listener
     * runs, so its lifetime spans the request.
     */
    Dialog progressDialog;

    RecyclerView _recyclerViewRationCardList;
    TextInputEditText _report_year_month;
    MaterialButton _btnSubmit;
    TableLayout _tableLayoutRationCard;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        list = findViewById(R.id.list);
        list1 = findViewById(R.id.list1);
        vehicletag = findViewById(R.id.vehicletag);
        vehicletag1 = findViewById(R.id.vehicletag1);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        context = this;
        tutorialList = new ArrayList<>();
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
        Cursor c = dbHelper.getEmpDtll();
        // Takes the card number from the cursor's current row; every later search sends this
        // value.
        rationcard_no = c.getString(c.getColumnIndex("rationcard_no"));
        c.close();

        arrayList = new ArrayList<>();
        rationCardListModelArrayList = new ArrayList<>();

        _report_year_month = findViewById(R.id._report_year_month);
        // Not focusable, so a tap runs the listener below instead of opening the keyboard, and the
        // text comes only from the picker.
        _report_year_month.setFocusable(false);
        _report_year_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);

                // The picker opens on the current month and year; Calendar.MONTH is zero-based, as
                // is the month the picker returns.
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment.getInstance(calendar.get(Calendar.MONTH), year);
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet( int year, int monthOfYear) {

                        // Clears the required-field error that formValidation may have set on an
                        // earlier submit.
                        _report_year_month.setError(null);
                        // Makes the month one-based and pads it to two digits, for example year Y
                        // with monthOfYear 2 becomes 3, then "03", and the field shows "Y-03".
                        monthOfYear = monthOfYear + 1;
                        String month = "" + monthOfYear;
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        }

                        _report_year_month.setText(year + "-" + month);
                    }
                });


            }
        });


        _btnSubmit = findViewById(R.id._btnSubmit);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is built without a connection; the toast is the only effect.
                if (!CheckUtils.isConnection(context)) {
                    new ToastMsg(context, "Please Check Internet Connection.");
                } else {
                    if (formValidation()) {
                        search();
                    }
                }
            }
        });

        _tableLayoutRationCard = findViewById(R.id._tableLayoutRationCard);
        _recyclerViewRationCardList = findViewById(R.id._recyclerViewRationCardList);

    }

    private void search() {
        try {
            // The first search builds the screen's one request queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // The endpoint is the base URL from string resources with the status path appended.
            String postUrl = context.getString(R.string.api_urll)+"ration/CheckStatus";

            System.out.println("monthyear value is..."+mnthyr);

            JSONObject main = new JSONObject();
            main.put("key", "YOUR_API_KEY");
            main.put("mnthyr", mnthyr);
            main.put("rationcard_no", rationcard_no);

            final String mRequestBody = main.toString();

            // Both the response and error listeners dismiss this dialog, so it closes on every
            // outcome of the request.
            progressDialog = ProgressDialog.show(context, "Please Wait", "Loading ...");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, postUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Trimming first lets a body with leading or trailing whitespace still
                        // parse.
                        JSONObject jsonObject = new JSONObject(response.trim());

                        // Only 200 and 112 change the screen; any other status just falls through
                        // to dismissing the dialog, leaving the previous results in place.
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            vehicletag.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            // Detaching both adapters first means that if parsing fails further
                            // down, no rows of an earlier month stay on screen.
                            list1.setAdapter(null);
                            list.setAdapter(null);

                            JSONArray jsonArray  = jsonObject.getJSONArray("acknowledgementStatusList");

                            // The old items go even when the acknowledgement array is empty, so
                            // a payment-only month shows no acknowledgements.
                            arrayList.clear();
                            tutorialList.clear();
                            if(jsonArray.length()>0){

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    
                                    // Reading each element as a string and parsing it again
                                    // accepts both nested objects and strings that hold JSON.
                                    String entry = jsonArray.getString(i);
                                    JSONObject entryObject = new JSONObject(entry);

                                    String member_name = entryObject.getString("member_name");
                                    String vehicle_no = entryObject.getString("vehicle_no");
                                    String message = entryObject.getString("message");

                                    // For example member "A", vehicle "V" and message "M" give the
                                    // row "A -Vehicle no:V,M".
                                    String totmsg = member_name+" -Vehicle no:"+vehicle_no+","+message;
                                    
                                    System.out.println("totmsg is..."+totmsg+"..."+i);

                                    SubjectData data = new SubjectData(totmsg);
                                    tutorialList.add(data);
                                    Log.e("Data",String.valueOf(entryObject));
                                }
                                MyAdapter adapter = new MyAdapter(tutorialList, getApplicationContext());
                                list.setAdapter(adapter);
                            }

                            // The payment header and divider start hidden and are shown only when
                            // the payment array has entries.
                            vehicletag1.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);

                            JSONArray jsonArray1  = jsonObject.getJSONArray("paymentStatusList");
                            
                            if(jsonArray1.length()>0) {
                                vehicletag1.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);
                                String payments = "";

                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    String entry = jsonArray1.getString(i);
                                    JSONObject entryObject = new JSONObject(entry);

                                    String member_name = entryObject.getString("member_name");
                                    String vehicle_no = entryObject.getString("vehicle_no");
                                    String message = entryObject.getString("message");
                                    // This local shadows the field, so the card number sent with
                                    // the next search is not changed by the response.
                                    String rationcard_no = entryObject.getString("rationcard_no");

                                    String month = entryObject.getString("month");
                                    String year = entryObject.getString("year");


                                    System.out.println("monthval is..." + month);

                                    // Turns the two-digit month into its English name; any other
                                    // text, such as "3" without padding, is shown unchanged.
                                    if (month.equals("01")) {
                                        System.out.println("monthval january me aaya is..." + month);
                                        month = "January";
                                    } else if (month.equals("02")) {
                                        month = "February";
                                    } else if (month.equals("03")) {
                                        month = "March";
                                    } else if (month.equals("04")) {
                                        month = "April";
                                    } else if (month.equals("05")) {
                                        month = "May";
                                    } else if (month.equals("06")) {
                                        month = "June";
                                    } else if (month.equals("07")) {
                                        month = "July";
                                    } else if (month.equals("08")) {
                                        month = "August";
                                    } else if (month.equals("09")) {
                                        month = "September";
                                    } else if (month.equals("10")) {
                                        month = "October";
                                    } else if (month.equals("11")) {
                                        month = "November";
                                    } else if (month.equals("12")) {
                                        month = "December";
                                    }

                                    // Rewritten on every pass, so the header ends up with the
                                    // month and year of the last payment entry.
                                    vehicletag1.setText("Payment Status of " + month + " " + year);

                                    String totmsg = member_name + " -Vehicle no:" + vehicle_no + ",Rationcard no:" + rationcard_no + ","
                                            + message;

                                    System.out.println("totmsg is..." + totmsg + "..." + i);

                                    // A new adapter replaces the previous one on each pass; its one
                                    // row holds every payment entry so far, a line each.
                                    payments += (i == 0 ? "" : "\n") + totmsg;
                                    MyListAdapter adapter = new MyListAdapter(ReportActivity.this, payments);
                                    list1.setAdapter(adapter);


                                    Log.e("Data", String.valueOf(entryObject));
                                }
                                // Sets the acknowledgement list again from tutorialList, which the
                                // loop above left unchanged (empty when no acknowledgement came).
                                MyAdapter adapter = new MyAdapter(tutorialList, getApplicationContext());
                                list.setAdapter(adapter);
                            }else{
                                System.out.println("kya else me gyA");
                                vehicletag1.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                            }
                        } else if (status == 112) {
                            String message = jsonObject.getString("message");
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Plz Try Again")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        // The OK button clears both lists and hides the payment
                                        // header; the acknowledgement header keeps whatever
                                        // visibility it had.
                                        public void onClick(DialogInterface dialog, int id) {

                                            list1.setAdapter(null);
                                            list.setAdapter(null);
                                            arrayList.clear();
                                            tutorialList.clear();
                                            vehicletag1.setVisibility(View.GONE);
                                            view2.setVisibility(View.GONE);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();


                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; control still reaches the dismiss below,
                        // so the dialog never stays open after a reply.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs on network failure, timeout or an error HTTP status, after Volley's
                    // retries are used up.
                    error.printStackTrace();
                    new ToastMsg(context, "Server is offline");


                    progressDialog.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Tells the server the body is JSON so it reads the fields built above.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON text is sent as UTF-8 bytes; if the encoding is not available
                        // the request goes out with no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            // Each attempt may wait 50000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);


        } catch (Exception e) {
            // Failures while building the body or request are printed and nothing is queued.
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: it stores the trimmed field text in mnthyr, which search then sends.
     * matches("") is true only for an empty string, which sets an error on the field and returns
     * false.
     */
    private boolean formValidation() {
        boolean valid = true;
        mnthyr = _report_year_month.getText().toString().trim();
        if (mnthyr.matches("")) {
            valid = false;
            _report_year_month.setError("यह फ़ील्ड आवश्यक है।");
        }

        return valid;
    }

    /**
     * Appends two fixed rows to the table layout, each with a text label and the open_book image,
     * laid out full width and as tall as their content.
     */
    private void addSampleRows() {
        //TableRows creation for TableLayout
        // these TableRows are added in TableLayout
        // start of table row
        TableRow tr_head = new TableRow(context);
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText("12345");
        tr_head.addView(textView);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(getDrawable(R.drawable.open_book));
        tr_head.addView(imageView);

        _tableLayoutRationCard.addView(tr_head);
        // end of table row


        TableRow tr_head1 = new TableRow(context);
        tr_head1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));


        TextView textView1 = new TextView(context);
        textView1.setText("12345");
        tr_head1.addView(textView1);

        ImageView imageView1 = new ImageView(context);
        imageView1.setImageDrawable(getDrawable(R.drawable.open_book));
        tr_head1.addView(imageView1);

        _tableLayoutRationCard.addView(tr_head1);
        // end of table row

    }
}
