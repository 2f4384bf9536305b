/*
 * Shows a list of ration card records saved on the device, with a button that removes invalid
 * entries. On startup the screen reads the employee's district, dealer and block codes from the
 * local database helper, then builds the list from the helper's ration card rows. Each list build
 * replaces the RecyclerView's adapter with a new one over a shared list. After the invalid records
 * are deleted, the list is rebuilt without showing the "not found" dialog.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewAdapter;
import com.Meldato.JharPetrolSubsidy.RecycleViewList.RationCardListRecycleViewModelType;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class OfflineReportActivity extends AppCompatActivity {
    Context context;
    DBHelper dbHelper;
    String distcode = "", dealerid = "", blockcode = "";

    MaterialButton _clearInvalidRationcardDtl;
    TableLayout _tableLayoutRationCard;
    RecyclerView _recyclerViewRationCardList;
    /**
     * This same list instance is passed to every adapter built here, so it is cleared before being
     * refilled or shown empty.
     */
    private ArrayList<RationCardListRecycleViewModelType> rationCardListModelArrayList;
    RationCardListRecycleViewAdapter rationCardListRecycleViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_report);
        context = this;
        init();
    }

    /**
     * The database helper must be created before the employee lookup here and before any later
     * list loads, which all use it.
     */
    private void init(){
        dbHelper = new DBHelper(context);
        Cursor cdata = dbHelper.getEmpDtl();
        // Values are read at the cursor's current position as returned by getEmpDtl, with no move
        // call made here first.
        distcode = cdata.getString(cdata.getColumnIndex("distcode"));
        dealerid = cdata.getString(cdata.getColumnIndex("dealerid"));
        blockcode = cdata.getString(cdata.getColumnIndex("blockcode"));
        cdata.close();

        rationCardListModelArrayList = new ArrayList<>();
        _clearInvalidRationcardDtl = findViewById(R.id._clearInvalidRationcardDtl);
        _clearInvalidRationcardDtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInvalidRationcardDtl();
            }
        });
        _tableLayoutRationCard = findViewById(R.id._tableLayoutRationCard);
        _recyclerViewRationCardList = findViewById(R.id._recyclerViewRationCardList);
        showOfflineData(true);
    }

    /**
     * The flag only matters when no rows exist: true shows a blocking dialog, and false silently
     * shows an empty list.
     */
    private void showOfflineData(Boolean showDialog){
        Cursor cdata = dbHelper.getRationCardDtl();
        int srno=0;
        // A fresh cursor sits before the first row, so this first moveToNext both checks for data
        // and lands on row one.
        if(cdata.moveToNext()) {
            rationCardListModelArrayList.clear();
            do {
                // Serial numbers start at 1 and follow cursor order; three rows get 1, 2 and 3.
                srno = srno + 1;
                String _latitude = cdata.getString(cdata.getColumnIndex("latitude"));
                String _rationcard_no = cdata.getString(cdata.getColumnIndex("rationcard_no"));
                String _document = cdata.getString(cdata.getColumnIndex("_document"));
                String _status = cdata.getString(cdata.getColumnIndex("_status"));

                // The status column must hold an integer string, or parseInt throws a
                // NumberFormatException and the load fails.
                int _status_type = Integer.parseInt(_status);
                rationCardListModelArrayList.add(new RationCardListRecycleViewModelType(srno,
                        _latitude,
                        _rationcard_no,
                        _document,
                        _status_type));
            } while (cdata.moveToNext());

            rationCardListRecycleViewAdapter = new RationCardListRecycleViewAdapter(context, rationCardListModelArrayList);
            _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
            _recyclerViewRationCardList.setAdapter(rationCardListRecycleViewAdapter);

        }else{
            // The dialog cannot be dismissed by back or outside taps, so the list is emptied only
            // once OK is pressed.
            if(showDialog) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("Sorry record not found !!!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                rationCardListModelArrayList.clear();
                                rationCardListRecycleViewAdapter = new RationCardListRecycleViewAdapter(context, rationCardListModelArrayList);
                                _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
                                _recyclerViewRationCardList.setAdapter(rationCardListRecycleViewAdapter);

                            }
                        });
                //Creating dialog box
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }else{

                // This branch runs after a cleanup that left no rows, so the old entries are
                // dropped from the screen at once.
                rationCardListModelArrayList.clear();
                rationCardListRecycleViewAdapter = new RationCardListRecycleViewAdapter(context, rationCardListModelArrayList);
                _recyclerViewRationCardList.setLayoutManager(new LinearLayoutManager(context));
                _recyclerViewRationCardList.setAdapter(rationCardListRecycleViewAdapter);

            }
        }
        // The cursor is closed on both branches, after all rows have been copied into model
        // objects.
        cdata.close();
    }

    /**
     * The delete runs before the reload, so the refreshed list reflects only the records that
     * remain.
     */
    private void clearInvalidRationcardDtl(){
        dbHelper.clearInvalidRationcardNoDtl();
        showOfflineData(false);
    }

}
