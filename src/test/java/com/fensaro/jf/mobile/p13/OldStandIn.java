package com.fensaro.jf.mobile.p13;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fensaro.jf.mobile.activity.ActionbarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;
import unnamed.AppConfig;

/**
 * Base of the P13 test classes: one old-API stand-in per class (the old settings point AppConfig
 * at it, as in the P12 tests); subclasses put their data into {@code store} in their own
 * {@code @BeforeClass}. Helpers open the screen the app just started and wait for background work.
 */
public abstract class OldStandIn {

    protected static ApiServer api;
    protected static Store store;

    @BeforeClass
    public static void startStandIn() throws Exception {
        store = Store.seeded();
        api = new ApiServer(store);
        api.start(0);
        Properties p = new Properties();
        p.setProperty("server", "http://127.0.0.1:" + api.port());
        AppConfig.configure(p);
    }

    @AfterClass
    public static void stopStandIn() {
        api.stop();
    }

    /** Waits (running the main looper) until done holds; fails after about twenty seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition reached", done.getAsBoolean());
    }

    /** The fragment host the app started last, created and shown. */
    protected static ActionbarActivity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().visible().get();
    }
}
