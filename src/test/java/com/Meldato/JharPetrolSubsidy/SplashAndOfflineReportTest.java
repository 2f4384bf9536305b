/*
 * Checks where the splash screen leads and what the offline report lists. splashRoute polls for
 * the splash's next activity. The report test seeds a dealer and three ration card rows with
 * statuses 0, 1 and 2, then checks the list, the clear action and the alert for an empty table.
 */
package com.Meldato.JharPetrolSubsidy;

import static com.Meldato.JharPetrolSubsidy.StandInTest.row;
import static com.Meldato.JharPetrolSubsidy.StandInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashAndOfflineReportTest {

    /**
     * Polls every 100 ms for up to five seconds and idles the main looper each time, so the
     * splash's delayed start can run; it returns null if nothing starts in that time.
     */
    private Intent splashRoute() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashOpensSignUpForNewUserAndNewsOnceSignedUp() throws Exception {
        long start = System.currentTimeMillis();
        assertEquals(RationCardActivity.class.getName(), splashRoute().getComponent().getClassName());
        // The splash waits at least two seconds before routing, counted from the activity's setup.
        assertTrue(System.currentTimeMillis() - start >= 2000);

        // saved as OTPValidate saves it after a good OTP
        RuntimeEnvironment.getApplication().getSharedPreferences("UserRegisterTable", 0).edit()
                .putString(SharedPreferencesConfig.SHARED_PREF_USERNUMBER, "username")
                .putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true").commit();
        // Once a username and a signup status of true are saved, the splash skips sign-up and
        // opens the news screen.
        assertEquals(NewsSplace.class.getName(), splashRoute().getComponent().getClassName());
    }

    /**
     * Inserts one ration card row; the report shows its _document text on the message line.
     */
    private static void rationCardRow(DBHelper db, String card, String document, int status) {
        ContentValues cv = new ContentValues();
        cv.put("latitude", "23.34");
        cv.put("rationcard_no", card);
        cv.put("_document", document);
        cv.put("_status", status);
        db.insertData("tbl_rationcard_dtl", cv);
    }

    @Test
    public void offlineReportListsDeviceRowsAndClearsInvalidOnes() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        ContentValues dealer = new ContentValues();
        dealer.put("distcode", "345");
        dealer.put("blockcode", "2301");
        dealer.put("dealerid", "D101");
        dealer.put("_status", 1);
        // A stored dealer row, which the report's flow expects before it lists anything.
        db.insertData("tbl_user_dtl", dealer);
        rationCardRow(db, "202000000001", "doc-a", 0);
        rationCardRow(db, "202000000002", "doc-b", 1);
        rationCardRow(db, "202000000003", "doc-c", 2);

        OfflineReportActivity report = Robolectric.buildActivity(OfflineReportActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id._recyclerViewRationCardList);
        // The rows with status 0 and 1 are listed and the status 2 row is not, so two items show.
        assertEquals(2, list.getAdapter().getItemCount());
        // A status 0 row has the invalid-vehicle note added under its card number, while a valid
        // row shows the plain number with its document as the message.
        assertEquals("202000000001\n Invalid vehicle No.", text(row(list, 0), R.id._vehicleno));
        assertEquals("202000000002", text(row(list, 1), R.id._vehicleno));
        assertEquals("doc-b", text(row(list, 1), R.id._txtmsg));

        // Clearing removes only the status 0 row and refreshes the list in place, with no alert.
        report.findViewById(R.id._clearInvalidRationcardDtl).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("202000000002", text(row(list, 0), R.id._vehicleno));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the table is empty, a fresh report opens with the not-found alert.
        db.queryExecute("DELETE FROM tbl_rationcard_dtl");
        Robolectric.buildActivity(OfflineReportActivity.class).setup();
        AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry record not found !!!", shadowOf(notFound).getMessage().toString());
    }
}
