package com.fensaro.jf.mobile.p04;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;

/**
 * The P03 API stand-in, started once per test class on a free port, and the change_url setting
 * that points the app at it.
 */
public final class StandIn {

    public final Store store = Store.seeded();
    private final ApiServer server = new ApiServer(store);
    private String baseUrl;

    public StandIn start() throws Exception {
        baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Points the app (a fresh one per test) at the stand-in. */
    public void pointAppHere() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE)
                .edit().putString(ApiHostInterceptor.SETTING, baseUrl).commit();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
