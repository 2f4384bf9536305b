package com.Meldato.JharPetrolSubsidy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.HelperClass.Dbhelper1;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.PetrolWebService;

/**
 * Base of the tests that talk to the stand-in web service. AsyncTasks run at once on the calling
 * thread; Volley's replies arrive on the main looper, which waitUntil runs.
 */
public abstract class StandInTest {

    protected PetrolWebService server;

    @Before
    public void startStandIn() throws Exception {
        server = PetrolWebService.start();
        // AsyncTasks run inline, so their results exist as soon as the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreAsyncTasks() {
        // Undone after each test so the inline executor does not leak into other test classes.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Polls every 10 ms for up to 10 s, draining the main looper each time, and fails the test on
     * timeout.
     */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Runs a step with the stand-in out of reach, as when the network is down. */
    protected static void unreachable(Step step) throws Exception {
        // Saved so the finally block can put it back even if the step throws.
        String port = System.getProperty("standin.port");
        // Binds a free port and closes it at once, which leaves a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("standin.port", String.valueOf(closed.getLocalPort()));
        }
        try {
            step.run();
        } finally {
            System.setProperty("standin.port", port);
        }
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** The signed-in card, stored as OTPValidate stores it. */
    protected static void signedIn(String card, int tblFlag) {
        ContentValues cv = new ContentValues();
        cv.put("rationcard_no", card);
        cv.put("tbl_flag", tblFlag);
        cv.put("_status", 1);
        new Dbhelper1(RuntimeEnvironment.getApplication()).insertData("tbl_user_dtll", cv);
    }

    /** The laid-out row view of a list at a position. */
    static View row(RecyclerView list, int position) {
        // Until the list is laid out no view holders exist, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
