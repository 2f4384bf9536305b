/*
 * Covers sign-up and sign-in end to end against the test web service: the version check, the
 * checks on the Aadhaar and ration card fields, the server lookup that opens the OTP screen, OTP
 * validation, and the news screen that follows. The helpers build the sign-up screen with its
 * looper drained, fill and submit the two fields, and read back field errors. otpScreen chains
 * these helpers to reach a live OTPValidate.
 */
package com.Meldato.JharPetrolSubsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTest {

    /**
     * The required-field error text; both the sign-up screen and the OTP screen set it on an empty
     * input.
     */
    private static final String REQUIRED = "यह फ़ील्ड आवश्यक है।";

    private RationCardActivity signUpScreen() {
        RationCardActivity screen = Robolectric.buildActivity(RationCardActivity.class).setup().get();
        // Idling the main looper runs whatever the screen posted during setup, such as the version
        // check's result, before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void submit(RationCardActivity screen, String aadhaar, String card) {
        ((EditText) screen.findViewById(R.id._aadhaar_no)).setText(aadhaar);
        ((EditText) screen.findViewById(R.id._rationcard_no)).setText(card);
        screen.findViewById(R.id._btnUpload).performClick();
    }

    /**
     * Returns the field's error as a string, or null when none is set, so it compares directly
     * with the expected table entries.
     */
    private static String error(RationCardActivity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void versionCheckBlocksOnlyAnOtherVersion() throws Exception {
        signUpScreen();
        assertNull(ShadowDialog.getLatestDialog());
        // A check that cannot reach the server blocks nothing.
        unreachable(() -> signUpScreen());
        assertNull(ShadowDialog.getLatestDialog());

        // The server now reports 7.1, a version the app does not accept; the finally block puts
        // back 7.0 so other tests see no update dialog.
        server.setAppVersion("7.1");
        try {
            signUpScreen();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(((TextView) update.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()
                    .endsWith("Mobile App Update Available"));
            assertFalse(shadowOf(update).isCancelable());
        } finally {
            server.setAppVersion("7.0");
        }
    }

    @Test
    public void badAadhaarOrCardNumbersAreMarkedAndNothingIsSent() {
        // Each case fails one check. The first has both fields empty. The first Aadhaar differs
        // from the accepted one only in its last digit, and the second starts with 1. The fourth
        // card has 11 digits, and the fifth has 12 digits but begins 201 instead of 202.
        String[][] cases = {
                // aadhaar, card, aadhaar error, card error
                {"", "", REQUIRED, REQUIRED},
                {"234567890125", "202000000001", "अमान्य आधार संख्या या लंबाई", null},
                {"123456789010", "202000000001", "आधार संख्या अमान्य है।", null},
                {"234567890124", "20200000001", null, "अवैध राशनकार्ड संख्या लंबाई"},
                {"234567890124", "201000000001", null, "अवैध राशनकार्ड संख्या"},
        };
        for (String[] c : cases) {
            RationCardActivity screen = signUpScreen();
            submit(screen, c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], error(screen, R.id._aadhaar_no));
            assertEquals(c[0] + "/" + c[1], c[3], error(screen, R.id._rationcard_no));
            // No dialog and no started activity show that validation stops the submit before it
            // goes any further.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Signs up with a known pair, as the user does, and returns the OTP screen it opens. */
    private OTPValidate otpScreen() {
        RationCardActivity screen = signUpScreen();
        // The Aadhaar and card pair the server knows; the same Aadhaar passes validation in the
        // table above.
        submit(screen, "234567890124", "202000000001");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OTPValidate.class.getName(), next.getComponent().getClassName());
        // The sign-up screen finishes after it starts the OTP screen, which is then built from
        // that same intent.
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(OTPValidate.class, next).setup().get();
    }

    @Test
    public void knownPairSavesMemberAndOpensOtpScreenUnknownPairToastsServerMessage() {
        OTPValidate otp = otpScreen();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0);
        // The lookup stores the member id and table flag in MySharedPref, and the OTP screen shows
        // the mobile number from the reply, masked except for its last four digits.
        assertEquals("1001", saved.getString("memberid", null));
        assertEquals("1", saved.getString("tbl_flag", null));
        assertEquals("OTP sent to ******3210", ((TextView) otp.findViewById(R.id.messageTextView)).getText().toString());

        RationCardActivity screen = signUpScreen();
        // The same Aadhaar with a card the server does not know: the server's message is shown as
        // a toast and no screen opens.
        submit(screen, "234567890124", "202000000002");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aadhaar number is not linked with this ration card", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void otpSignsInOnlyWithTheIssuedOtp() throws Exception {
        OTPValidate screen = otpScreen();
        EditText otp = screen.findViewById(R.id._otp_no);
        // An empty OTP is refused locally with the required-field error.
        screen.findViewById(R.id._btnUpload1).performClick();
        assertEquals(REQUIRED, otp.getError().toString());

        // Reads the OTP the server issued for member 1001, then types a different six-digit value
        // to force the invalid-OTP path.
        String issued = server.otp("1001");
        otp.setText(issued.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id._btnUpload1).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Invalid OTP".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The issued OTP signs the user in: NewsSplace opens, Dbhelper1 holds one row for the card
        // with tbl_flag 1, and the signup status preference becomes true.
        otp.setText(issued);
        screen.findViewById(R.id._btnUpload1).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NewsSplace.class.getName(), next[0].getComponent().getClassName());
        Cursor row = new Dbhelper1(screen).getEmpDtll();
        assertEquals(1, row.getCount());
        assertEquals("202000000001", row.getString(0));
        assertEquals("1", row.getString(1));
        assertEquals("true", screen.getSharedPreferences("UserRegisterTable", 0)
                .getString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, null));

        // The same database reads back a stored dealer row by its own columns.
        ContentValues dealer = new ContentValues();
        dealer.put("distcode", "345");
        dealer.put("_status", 1);
        new Dbhelper1(screen).insertData("tbl_user_dtl", dealer);
        assertEquals("345", new Dbhelper1(screen).getUserDtl().get("distcode"));
    }

    @Test
    public void newsListsTheServiceItemsAndTheButtonOpensTheMenu() {
        // Idling lets the service reply fill the list before its two items are counted.
        NewsSplace news = Robolectric.buildActivity(NewsSplace.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = news.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Fuel subsidy for the month is credited to the bank account linked with Aadhaar.", first.getText().toString());

        news.findViewById(R.id._btnSubmit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        assertTrue(news.isFinishing());
    }
}
