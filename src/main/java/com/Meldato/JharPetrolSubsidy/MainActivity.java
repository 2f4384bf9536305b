/*
 * Shows the signed-in user's menu, and starts the background upload service as soon as the menu is
 * created. Each menu entry opens one fixed screen, except the offline report entry, which asks the
 * local database at click time and opens either the report or registration. Every listener builds
 * its intent from the activity, which is kept in context.
 */
package com.Meldato.JharPetrolSubsidy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.HelperClass.SendDataWorker;

/**
 * The signed-in user's menu. Opening it starts the upload of pending ration card rows.
 */
public class MainActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout);
        }
        // context must be set here, before any listener is attached, because every click handler
        // below uses it as the intent's source.
        context = this;
        startService(new Intent(context, SendDataWorker.class));

        open(R.id._memberListClick, MemberList.class);
        open(R.id._pendingVehicleClick, ReUse.class);
        open(R.id._reportClick, ReportActivity.class);
        // The offline report needs a dealer; until one is registered, registration opens instead.
        findViewById(R.id._offlineReportClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean registered = new DBHelper(context).checkUserIsLoggedInOrNot();
                startActivity(new Intent(context, registered ? OfflineReportActivity.class : RegisterActivity.class));
            }
        });
    }

    /**
     * Binds a view id to a plain launch of the given activity class. The class is captured when
     * the listener is made, so each entry always opens the same screen.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, screen));
            }
        });
    }
}
