/*
 * Tests two flows against the test web service. The first picks a dealer through cascading
 * district, block and dealer spinners on RegisterActivity, then checks the stored row and that the
 * menu now opens the offline report. The second inserts pending ration card rows and lets
 * MainActivity start SendDataWorker. It then watches each row's status change as the replies
 * arrive, and reruns the service on an older SDK level.
 */
package com.Meldato.JharPetrolSubsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.widget.Spinner;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.HelperClass.SendDataWorker;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DealerAndUploadTest extends StandInTest {

    /**
     * True once the spinner has an adapter whose first item is the expected text; the tests use it
     * to wait for lists that the server fills.
     */
    private static boolean lists(Spinner spinner, String first) {
        return spinner.getAdapter() != null && first.equals(spinner.getAdapter().getItem(0));
    }

    @Test
    public void dealerChosenThroughDistrictAndBlockIsStoredAndOpensTheOfflineReport() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spinner district = register.findViewById(R.id.ed_dist);
        Spinner block = register.findViewById(R.id.ed_block);
        Spinner dealer = register.findViewById(R.id.ed_dealer);
        // The lists load asynchronously, so the test waits until all three show their expected
        // first entries before it counts them.
        waitUntil(() -> lists(district, "RANCHI") && lists(block, "KANKE") && lists(dealer, "KANKE PDS SHOP"));
        assertEquals(3, district.getAdapter().getCount());
        assertEquals(2, dealer.getAdapter().getCount());

        // A district with no blocks leaves no earlier block or dealer to pick.
        district.setSelection(2);
        waitUntil(() -> block.getAdapter().getCount() == 0 && dealer.getAdapter() == null);

        district.setSelection(1);
        waitUntil(() -> lists(block, "GOVINDPUR") && lists(dealer, "GOVINDPUR PDS SHOP"));
        // Submits with district 1, its first block and its first dealer selected; the assertions
        // below expect codes 350, 2401 and D301 for that choice.
        register.findViewById(R.id._btnUpload).performClick();

        Cursor stored = new DBHelper(register).getEmpDtl();
        assertEquals("350", stored.getString(stored.getColumnIndex("distcode")));
        assertEquals("2401", stored.getString(stored.getColumnIndex("blockcode")));
        assertEquals("D301", stored.getString(stored.getColumnIndex("dealerid")));
        assertEquals("2401", new DBHelper(register).getUserDtl().get("blockcode"));
        assertEquals(OfflineReportActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());

        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id._offlineReportClick).performClick();
        assertEquals(OfflineReportActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the _status of the one row for a card as text, such as "2" or "0". The row must exist,
     * because getString runs right after moveToFirst.
     */
    private static String status(DBHelper db, String card) {
        Cursor c = db.viewData("SELECT _status FROM tbl_rationcard_dtl WHERE rationcard_no='" + card + "'");
        c.moveToFirst();
        return c.getString(0);
    }

    @Test
    public void uploadServiceSendsPendingRowsAndRecordsEachReply() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Two pending rows with status 1 each: the waits below expect the first card to end at
        // status 2 and the second at status 0.
        for (String card : new String[]{"202000000001", "202999999999"}) {
            ContentValues cv = new ContentValues();
            cv.put("rationcard_no", card);
            cv.put("rgi_district_code", "345");
            cv.put("_document", "data:image/png;base64,AAAA");
            cv.put("_status", 1);
            db.insertData("tbl_rationcard_dtl", cv);
        }
        // The server's earlier uploads are counted, so that only the upload from this test is
        // checked.
        int before = server.uploads().size();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The menu only records a start request; the test takes that intent and builds the service
        // from it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The number of Volley dispatcher threads before the run is saved, so the test can tell
        // when the service's queue has stopped again.
        long dispatchers = volleyDispatchers();
        Robolectric.buildService(SendDataWorker.class, started).create().startCommand(0, 1);

        waitUntil(() -> status(db, "202000000001").equals("2") && status(db, "202999999999").equals("0"));
        assertEquals(before + 1, server.uploads().size());
        assertEquals("202000000001", server.uploads().get(before).getString("rationcard_no"));
        // Once both replies are in, the one queue stops.
        waitUntil(() -> volleyDispatchers() == dispatchers);

        // Below Android O the notification is built without a channel, and a run with nothing
        // pending ends its foreground state.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed through reflection and restored in the finally block, so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // By now no row has status 1, so this run has nothing to send and ends its foreground
            // state.
            SendDataWorker old = Robolectric.buildService(SendDataWorker.class, started).create().startCommand(0, 2).get();
            assertTrue(shadowOf(old).isForegroundStopped());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Counts the live threads that are Volley NetworkDispatchers; starting a RequestQueue adds
     * them and stopping it ends them.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
