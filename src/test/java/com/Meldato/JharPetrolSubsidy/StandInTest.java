package com.Meldato.JharPetrolSubsidy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
