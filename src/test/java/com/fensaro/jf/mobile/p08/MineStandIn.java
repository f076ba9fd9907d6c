package com.fensaro.jf.mobile.p08;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;

/**
 * The P03 API stand-in for the Mine tests: one per test class on a free port, the change_url
 * setting pointing the app at it, and the demo account's tokens saved the way the login screen
 * saves them.
 */
final class MineStandIn {

    final Store store = Store.seeded();
    private final ApiServer server = new ApiServer(store);
    private String baseUrl;

    MineStandIn start() throws Exception {
        baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        return this;
    }

    void stop() {
        server.stop();
    }

    /** A fresh app: pointed at the stand-in, nobody logged in. */
    void pointAppHere() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE)
                .edit().putString(ApiHostInterceptor.SETTING, baseUrl).commit();
        UserController.clearLoginInfo();
    }

    /** Logs the demo account in at the stand-in and keeps its tokens as the app does. */
    JsonObject logIn() {
        return logIn("demo");
    }

    JsonObject logIn(String account) {
        JsonObject user = store.account(account);
        JsonObject tokens = store.login(user);
        SharedPreferencesUtil.saveAccessToken(tokens.get("accessToken").getAsString());
        SharedPreferencesUtil.saveRefreshToken(tokens.get("refreshToken").getAsString());
        SharedPreferencesUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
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
