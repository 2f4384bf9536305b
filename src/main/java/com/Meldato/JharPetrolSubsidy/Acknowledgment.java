/*
 * Shows the confirmation screen after a submission. It reads the acknowledgment number, ration
 * card number and member name from the "MySharedPreffinalDetails" preferences and shows them in
 * three text views. It then clears that preferences file, so each stored set of values is
 * displayed once.
 */
package com.Meldato.JharPetrolSubsidy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.HelperClass.SendDataWorker;

public class Acknowledgment extends AppCompatActivity {

    LinearLayout _rationCardClick,_uploadSlip,_logoutClick,_offlineReportClick;
    TextView ackno,rationcardno,membername;
    Intent serviceIntent;
    Context context;
    BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgment);

        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null)
        {
            // Passing only DISPLAY_SHOW_CUSTOM turns off the default title and home display, so
            // the bar shows just the custom view set next.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout6);
        }
        context = Acknowledgment.this;
        serviceIntent = new Intent(context, SendDataWorker.class);
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPreffinalDetails",
                Context.MODE_PRIVATE);
        // A missing key yields an empty string, so that view shows blank rather than failing.
        String finalmember = sharedPreferences.getString("finalmember", "");
        String finalration = sharedPreferences.getString("finalration", "");
        String ack = sharedPreferences.getString("ackno", "");
        ackno = findViewById(R.id.ackno);
        rationcardno = findViewById(R.id.rationcardno);
        membername = findViewById(R.id.membername);
        System.out.println("ackno.toString() is..." + finalmember);
        System.out.println("membername is..." + membername.toString());
        ackno.setText(ack);
        rationcardno.setText(finalration);
        membername.setText(finalmember);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing runs only after the values are copied into the views. Reopening this screen
        // later shows empty fields until new values are saved. apply() updates memory at once and
        // writes to disk in the background.
        editor.clear();
        editor.apply();
    }
}
