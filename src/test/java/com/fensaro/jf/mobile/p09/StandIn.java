package com.fensaro.jf.mobile.p09;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;

/** The API stand-in for the project-screen tests: one server per test class, a logged-in user per test. */
final class StandIn {

    static ApiServer start() throws Exception {
        ApiServer server = new ApiServer();
        server.start(0);
        return server;
    }

    /** Points the app at the server and logs the demo user in, the way the login screen leaves it. */
    static void login(ApiServer server) {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
        JsonObject user = server.store().find("users", "jfId", "1001");
        JsonObject tokens = server.store().login(user);
        SharedPreferencesUtil.saveAccessToken(tokens.get("accessToken").getAsString());
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsLogin(context, true);
    }

    static void pointAt(ApiServer server) {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private StandIn() {
    }
}
