/*
 * Runs as a foreground service that uploads ration card rows waiting in DBHelper's database to the
 * server. Each start posts a low-priority notification, then reads every pending row and queues
 * one JSON POST per row on a Volley queue. A server reply sets that row's _status to uploaded or
 * invalid, while errors and other replies leave it pending for a later start. A counter of
 * unfinished requests decides when the queue, the database and the service itself are shut down. A
 * separate idle thread runs alongside and is stopped in onDestroy.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.Meldato.JharPetrolSubsidy.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDataWorker extends Service {
    /**
     * Created at most once per service instance; onDestroy interrupts it.
     */
    Thread sleeper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // This thread only sleeps in a loop and does no upload work. One runs per service, until
        // the service is destroyed.
        if (sleeper == null) {
            sleeper = new Thread(new Runnable() {
                @Override
                public void run() {

                    while (true) {
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            sleeper.start();
        }

        Notification.Builder builder = null;

        NotificationChannel notificationChannel = null;
        // Channel id and name are the same string; creating a channel whose id already exists
        // keeps the existing one, so repeated starts add no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("Foreground Service ID", "Foreground Service ID", NotificationManager.IMPORTANCE_LOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Below Android O the builder takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this,
                    "Foreground Service ID");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentText("Sync");
        builder.setContentTitle("Pending Rationcard Uploading...");
        builder.setSmallIcon(R.drawable.success_icon);
        builder.setPriority(Notification.PRIORITY_LOW);

        Notification notification = builder.build();
        // Id 1001 names this notification; stopForeground(true) in uploadData removes it.
        startForeground(1001, notification);
        // Runs on the calling thread and only queues requests; replies arrive later through the
        // Volley listeners.
        uploadData();
        // The base Service implementation returns START_STICKY, so the system may restart the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (sleeper != null) {
            // Interrupting wakes the thread from sleep; its catch returns, which ends the thread.
            sleeper.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Sends each pending row as its own request on one queue; replies arrive later and update rows
     * by _id. When the last request finishes, the queue and database close and the service stops.
     */
    public void uploadData() {
        Context context = getApplicationContext();
        // With no connected network the method returns without opening a cursor, leaving every row
        // pending.
        if (isNetworkAvail(context)) {
            DBHelper db = new DBHelper(context);
            Cursor cursor = db.getRationCardDtlForUpdate();
            // The first moveToNext places a fresh cursor on its first row; false means nothing is
            // pending.
            if (cursor.moveToNext()) {
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                // Counts requests queued and not yet finished; e.g. three rows give three
                // increments, and the third finished request brings it to 0 and runs the shutdown
                // below.
                AtomicInteger pendingUploads = new AtomicInteger();
                // Volley calls this for every finished request, success or error, so failed rows
                // still count down.
                requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(Request<Object> request) {
                        if (pendingUploads.decrementAndGet() == 0) {
                            requestQueue.stop();
                            db.close();
                            stopForeground(true);
                            stopSelf();
                        }
                    }
                });
                // do-while, since the cursor already sits on the first row.
                do {
                    // If the network drops mid-loop, rows not yet queued stay pending; requests
                    // already queued still run.
                    if (!isNetworkAvail(context)) {
                        stopForeground(true);
                        db.close();
                        break;
                    }

                    // final so the reply listener can update this exact row after the loop has
                    // moved on.
                    final int _id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
                    String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    String rationcard_no = cursor.getString(cursor.getColumnIndex("rationcard_no"));
                    String rgi_district_code = cursor.getString(cursor.getColumnIndex("rgi_district_code"));
                    String rgi_block_code = cursor.getString(cursor.getColumnIndex("rgi_block_code"));
                    String dealer_id = cursor.getString(cursor.getColumnIndex("dealer_id"));
                    String document = cursor.getString(cursor.getColumnIndex("_document"));

                    try {
                        // The base address comes from a string resource, with the upload path
                        // appended.
                        String url = context.getString(R.string.api_url) + "ration/ptgImagesUpload";

                        JSONObject params = new JSONObject();
                        params.put("key", "YOUR_API_KEY");
                        params.put("latitude", latitude);
                        params.put("longitude", longitude);
                        params.put("rationcard_no", rationcard_no);
                        params.put("rgi_district_code", rgi_district_code);
                        params.put("rgi_block_code", rgi_block_code);
                        params.put("dealerId", dealer_id);
                        params.put("document", document);

                        // Built once here and reused by getBody on each attempt, including
                        // retries.
                        final String mRequestBody = params.toString();

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.trim());
                                    int status = jsonObject.getInt("status");
                                    // 200 marks the row uploaded; 100 marks it invalid so
                                    // clearInvalidRationcardNoDtl can delete it; any other status
                                    // leaves it at 1 for the next run.
                                    if (status == 200) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("_status", 2);//0:not valid, 1:Pending to upload, 2: uploaded successfully
                                        db.updateData("tbl_rationcard_dtl", cv, "_id=?", "" + _id);
                                    } else if (status == 100) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("_status", 0);
                                        db.updateData("tbl_rationcard_dtl", cv, "_id=?", "" + _id);
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON or lacks an integer status is
                                    // logged and leaves the row pending.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and HTTP errors are only logged; the row stays pending.
                                error.printStackTrace();
                            }
                        }) {
                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }

                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                try {
                                    // Sends the JSON as UTF-8 bytes, matching the charset in
                                    // getBodyContentType.
                                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    return null;
                                }
                            }
                        };

                        // 50000 ms per attempt with Volley's default of one retry and backoff
                        // multiplier 1, so the retry waits 50000 + 50000 × 1 = 100000 ms.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                        // Counted only after add returns; if building this row's request throws,
                        // the row is skipped without being counted.
                        pendingUploads.incrementAndGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } else {
                // Nothing pending: removes the notification and closes the database.
                stopForeground(true);
                db.close();
            }
            // Each queued request already holds the row's values in its body string, so the cursor
            // is no longer needed.
            cursor.close();
        }
    }

    // Check if any network is connected
    public boolean isNetworkAvail(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Returns true at the first network in CONNECTED state; no manager, no networks or
                // any exception give false.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
