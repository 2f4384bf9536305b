/*
 * Drives the signed-in user's jobs against the test web service: the menu's routes, registering a
 * family member's vehicle, editing a pending vehicle, and the monthly report. Each test seeds the
 * signed-in card with signedIn, builds a screen, waits for the lists the server fills, and presses
 * dialog buttons as a user would. The helpers read the next started activity or an alert's
 * message, fill the four vehicle fields, and collect the views of one type from a tree.
 */
package com.Meldato.JharPetrolSubsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.DBHelper;
import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;
import com.Meldato.JharPetrolSubsidy.HelperClass.SendDataWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubsidyJobsTest extends StandInTest {

    /**
     * Class name of the next activity started from this one; Robolectric removes it from its
     * queue, so each call sees a newer start.
     */
    private static String opened(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * String.valueOf turns a missing message into "null", so a comparison with it does not throw.
     */
    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for an alert with this message and presses its positive button. */
    private static void confirm(String message) throws InterruptedException {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs what the button posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(android.app.Activity screen, String vehicle, String owner, String sdw, String licence) {
        ((EditText) screen.findViewById(R.id._vehicle_no)).setText(vehicle);
        ((EditText) screen.findViewById(R.id._vehicleowner_nm)).setText(owner);
        ((EditText) screen.findViewById(R.id._sdw_owner)).setText(sdw);
        ((EditText) screen.findViewById(R.id._driving_lic)).setText(licence);
    }

    @Test
    public void menuStartsUploadAndOpensEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating the menu asks to start the upload service before any click.
        assertEquals(SendDataWorker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        menu.findViewById(R.id._memberListClick).performClick();
        assertEquals(MemberList.class.getName(), opened(menu));
        menu.findViewById(R.id._pendingVehicleClick).performClick();
        assertEquals(ReUse.class.getName(), opened(menu));
        menu.findViewById(R.id._reportClick).performClick();
        assertEquals(ReportActivity.class.getName(), opened(menu));
        menu.findViewById(R.id._offlineReportClick).performClick();
        // With no dealer stored, the offline report entry routes to registration.
        assertEquals(RegisterActivity.class.getName(), opened(menu));

        ContentValues dealer = new ContentValues();
        dealer.put("distcode", "345");
        dealer.put("_status", 1);
        // A single tbl_user_dtl row is enough for the menu to count as registered, so the same
        // entry now opens the offline report.
        new DBHelper(app).insertData("tbl_user_dtl", dealer);
        menu.findViewById(R.id._offlineReportClick).performClick();
        assertEquals(OfflineReportActivity.class.getName(), opened(menu));
    }

    private MemberList memberList() throws InterruptedException {
        // Card 202000000001 with tbl_flag 1 is signed in, and the wait expects the server to
        // return three members for it.
        signedIn("202000000001", 1);
        MemberList screen = Robolectric.buildActivity(MemberList.class).setup().get();
        RecyclerView members = screen.findViewById(R.id._recyclerViewRationCardList);
        // The member list fills from a server reply, so the screen is returned only once all three
        // rows exist.
        waitUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void memberListRegistersThePickedMembersVehicleAndShowsTheAcknowledgement() throws Exception {
        MemberList screen = memberList();
        RecyclerView members = screen.findViewById(R.id._recyclerViewRationCardList);
        assertEquals("SUNITA DEVI", text(row(members, 0), R.id._name));
        assertEquals("F", text(row(members, 0), R.id._genderid));
        assertEquals("RAMESH KUMAR", text(row(members, 1), R.id._name));
        assertEquals("M", text(row(members, 1), R.id._genderid));
        // every other row is shaded
        assertTrue(row(members, 0).getBackground() instanceof ColorDrawable);
        assertNull(row(members, 1).getBackground());

        // Picks the member in row 1, then fills the form with values that pass every check.
        row(members, 1).findViewById(R.id.radia_id1).performClick();
        fill(screen, "JH01CD5678", "RAMESH KUMAR", "SHYAM KUMAR", "JH0120180012345");
        screen.findViewById(R.id._btnUpload1).performClick();
        // Pressing the first alert's positive button sends the form; confirm then waits for the
        // success message and presses OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm("Information submitted Successfully!");

        Intent ack = shadowOf(screen).getNextStartedActivity();
        assertEquals(Acknowledgment.class.getName(), ack.getComponent().getClassName());
        Acknowledgment shown = Robolectric.buildActivity(Acknowledgment.class, ack).setup().get();
        // The acknowledgement number shown must equal the one the server stored for member 1002,
        // the member picked in row 1.
        assertEquals(server.vehicle("1002").getString("acknowledge_no"), text(shown.getWindow().getDecorView(), R.id.ackno));
        assertEquals("202000000001", text(shown.getWindow().getDecorView(), R.id.rationcardno));
        assertEquals("RAMESH KUMAR", text(shown.getWindow().getDecorView(), R.id.membername));
        assertEquals("JH01CD5678", server.vehicle("1002").getString("vehicle_no"));

        // A second Acknowledgment built from the same intent shows no number.
        Acknowledgment again = Robolectric.buildActivity(Acknowledgment.class, ack).setup().get();
        assertEquals("", text(again.getWindow().getDecorView(), R.id.ackno));
    }

    @Test
    public void memberListRefusesBadFieldsAndAMissingMember() throws Exception {
        MemberList screen = memberList();
        // Each row gives four inputs, then the four expected errors, with null for none. The cases
        // cover all fields empty, a 4-character and a 17-character vehicle number, an owner name
        // with @, and a 2-letter s/d/w name with a 7-character licence.
        String[][] cases = {
                // vehicle, owner, s/d/w of, licence, then the errors expected on those fields
                {"", "", "", "", "कृपया मान्य अक्षरांकीय वर्ण दर्ज करें", "कृपया वैध नाम भरें", "यह फ़ील्ड आवश्यक है।", "कृपया वैध लाइसेंस संख्या भरें"},
                {"JH01", "RAMESH KUMAR", "SHYAM KUMAR", "JH0120180012345", "कृपया मान्य अक्षरांकीय वर्ण दर्ज करें", null, null, null},
                {"JH01CD56781234567", "RAMESH KUMAR", "SHYAM KUMAR", "JH0120180012345", "कृपया मान्य अक्षरांकीय वर्ण दर्ज करें", null, null, null},
                {"JH01CD5678", "RAMESH@KUMAR", "SHYAM KUMAR", "JH0120180012345", null, "कृपया सही नाम दर्ज करें", null, null},
                {"JH01CD5678", "RAMESH KUMAR", "SY", "JH01201", null, null, "कृपया वैध नाम भरें", "कृपया वैध लाइसेंस संख्या भरें"},
        };
        int[] fields = {R.id._vehicle_no, R.id._vehicleowner_nm, R.id._sdw_owner, R.id._driving_lic};
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (String[] c : cases) {
            // Errors are cleared first, so each case sees only the errors its own submit sets.
            for (int id : fields) {
                ((EditText) screen.findViewById(id)).setError(null);
            }
            fill(screen, c[0], c[1], c[2], c[3]);
            screen.findViewById(R.id._btnUpload1).performClick();
            for (int i = 0; i < 4; i++) {
                CharSequence error = ((EditText) screen.findViewById(fields[i])).getError();
                assertEquals(c[0] + " field " + i, c[4 + i], error == null ? null : error.toString());
            }
            // The latest alert stays the same object, so invalid input never reaches the
            // confirmation step.
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        }

        // With valid fields but no member picked, the field checks pass, yet confirming ends in
        // the select-member alert and the screen finishes.
        fill(screen, "JH01CD5678", "RAMESH KUMAR", "SHYAM KUMAR", "JH0120180012345");
        screen.findViewById(R.id._btnUpload1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Please Select Member".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pendingVehicleIsPickedPrefilledAndUpdated() throws Exception {
        // Card 202000000002 with tbl_flag 2; the wait expects one pending member for it.
        signedIn("202000000002", 2);
        ReUse pending = Robolectric.buildActivity(ReUse.class).setup().get();
        RecyclerView list = pending.findViewById(R.id._recyclerViewRationCardList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("MEENA KUMARI", text(row(list, 0), R.id._name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id._btnUpload1).getVisibility());

        // Submitting without a selection only shows a toast, and no screen opens.
        pending.findViewById(R.id._btnUpload1).performClick();
        assertEquals("Please select any member", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pending).getNextStartedActivity());

        row(list, 0).findViewById(R.id.radia_id1).performClick();
        pending.findViewById(R.id._btnUpload1).performClick();
        Intent next = shadowOf(pending).getNextStartedActivity();
        assertEquals(PendingVehicle.class.getName(), next.getComponent().getClassName());

        PendingVehicle failed = Robolectric.buildActivity(PendingVehicle.class, next).setup().get();
        // PendingVehicle fills its fields from the server after it opens, so the test waits until
        // the vehicle number arrives.
        waitUntil(() -> ((EditText) failed.findViewById(R.id._vehicle_no)).getText().length() > 0);
        // A submit that cannot reach the server reopens the screen for the same member.
        unreachable(() -> {
            failed.findViewById(R.id._btnUpload1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(failed::isFinishing);
        });
        // The reopened screen comes from the intent the failed screen started, and it is filled
        // again with the owner, s/d/w name and licence for that member.
        PendingVehicle edit = Robolectric.buildActivity(PendingVehicle.class, shadowOf(failed).getNextStartedActivity()).setup().get();
        EditText vehicle = edit.findViewById(R.id._vehicle_no);
        waitUntil(() -> vehicle.getText().length() > 0);
        assertEquals("MEENA KUMARI", ((EditText) edit.findViewById(R.id._vehicleowner_nm)).getText().toString());
        assertEquals("RAJU ORAON", ((EditText) edit.findViewById(R.id._sdw_owner)).getText().toString());
        assertEquals("JH0120150001234", ((EditText) edit.findViewById(R.id._driving_lic)).getText().toString());

        // Only the vehicle number changes. After confirming, the app returns to the menu and the
        // server holds the new number for record 2001.
        vehicle.setText("JH01AB9999");
        edit.findViewById(R.id._btnUpload1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm("Information submitted Successfully !");
        assertEquals(MainActivity.class.getName(), opened(edit));
        assertEquals("JH01AB9999", server.vehicle("2001").getString("vehicle_no"));
    }

    /**
     * Collects every view in the tree that is an instance of type, each parent before its
     * children, into found, and returns that list.
     */
    private static List<View> all(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void reportPicksAMonthAndShowsAcknowledgementsAndPayments() throws Exception {
        signedIn("202000000002", 2);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        EditText month = report.findViewById(R.id._report_year_month);
        // An empty month is refused with the required-field error before any request is made.
        report.findViewById(R.id._btnSubmit).performClick();
        assertEquals("यह फ़ील्ड आवश्यक है।", month.getError().toString());

        month.performClick();
        report.getSupportFragmentManager().executePendingTransactions();
        // The month field opens a DialogFragment; pending transactions are executed so that it is
        // the first fragment present.
        DialogFragment picker = (DialogFragment) report.getSupportFragmentManager().getFragments().get(0);
        // The first wheel sets the month and the second the year.
        List<View> wheels = all(picker.getDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        ((NumberPicker) wheels.get(0)).setValue(10);
        ((NumberPicker) wheels.get(1)).setValue(2026);
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the month wheel to 10 writes month 11 into the field, so that wheel counts
        // months from 0.
        assertEquals("2026-11", month.getText().toString());

        report.findViewById(R.id._btnSubmit).performClick();
        ListView payments = report.findViewById(R.id.list1);
        waitUntil(() -> payments.getAdapter() != null);
        ListView acks = report.findViewById(R.id.list);
        // The picked month has one acknowledgement, which begins with the member's name and the
        // vehicle label.
        assertEquals(1, acks.getAdapter().getCount());
        assertTrue(((TextView) acks.getAdapter().getView(0, null, acks)).getText().toString().startsWith("MEENA KUMARI -Vehicle no:"));
        assertEquals("MEENA KUMARI -Vehicle no:JH01AB1234,Rationcard no:202000000002,Rs 250 credited",
                ((TextView) payments.getAdapter().getView(0, null, payments)).getText().toString());
        TextView heading = report.findViewById(R.id.vehicletag1);
        assertEquals(View.VISIBLE, heading.getVisibility());
        // The heading spells the picked month out by name, with its year.
        assertEquals("Payment Status of November 2026", heading.getText().toString());

        // A month with payments and no acknowledgement shows every payment and no old acknowledgement.
        month.setText("2026-10");
        report.findViewById(R.id._btnSubmit).performClick();
        // The heading change marks the new reply. The acknowledgement list is now empty, and both
        // payments sit in one text item, joined by a newline.
        waitUntil(() -> heading.getText().toString().equals("Payment Status of October 2026"));
        assertEquals(0, acks.getAdapter().getCount());
        assertEquals("MEENA KUMARI -Vehicle no:JH01AB1234,Rationcard no:202000000002,Rs 250 credited\n"
                + "SURESH ORAON -Vehicle no:JH01CD4321,Rationcard no:202000000002,Rs 200 credited",
                ((TextView) payments.getAdapter().getView(0, null, payments)).getText().toString());
    }

    @Test
    public void reportAsksToRetryForAnUnknownCardAndNeedsAConnection() throws Exception {
        // The server does not know card 202999999999, so the report answers with the retry alert.
        signedIn("202999999999", 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) report.findViewById(R.id._report_year_month)).setText("2026-11");
        report.findViewById(R.id._btnSubmit).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Plz Try Again".equals(message(ShadowAlertDialog.getLatestAlertDialog())));

        ConnectivityManager cm = (ConnectivityManager) report.getSystemService(ConnectivityManager.class);
        // With no active network, the submit is refused locally with a toast before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        report.findViewById(R.id._btnSubmit).performClick();
        assertEquals("Please Check Internet Connection.", ShadowToast.getTextOfLatestToast());
    }
}
