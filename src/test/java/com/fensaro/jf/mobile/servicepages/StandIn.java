package com.fensaro.jf.mobile.servicepages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;

/** The API stand-in for the project-screen tests: one server per test class, a logged-in user per test. */
public final class StandIn {

    /**
     * Base of a test class that uses one stand-in for all its tests: {@code server} is started
     * before the first test and stopped after the last.
     */
    public abstract static class PerClass {

        protected static ApiServer server;

        @BeforeClass
        public static void startStandIn() throws Exception {
            server = start();
        }

        @AfterClass
        public static void stopStandIn() {
            server.stop();
        }
    }

    public static ApiServer start() throws Exception {
        ApiServer server = new ApiServer();
        server.start(0);
        return server;
    }

    /** Points the app at the server and logs the demo user in, the way the login screen leaves it. */
    public static void login(ApiServer server) {
        login(server, "demo");
    }

    public static void login(ApiServer server, String account) {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
        JsonObject user = server.store().account(account);
        JsonObject tokens = server.store().login(user);
        SharedPreferencesUtil.saveAccessToken(tokens.get("accessToken").getAsString());
        SharedPreferencesUtil.setObject(com.fensaro.jf.mobile.base.config.ConfigConstants.USERINFO,
                new com.google.gson.Gson().fromJson(user, com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean.class));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsLogin(context, true);
    }

    public static void pointAt(ApiServer server) {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
    }

    /** A fresh app: pointed at the server, nobody logged in. */
    public static void pointAtLoggedOut(ApiServer server) {
        pointAt(server);
        com.fensaro.jf.mobile.base.config.UserController.clearLoginInfo();
    }

    /**
     * The account's tokens kept the way the login screen keeps them, without its user profile: the
     * screens load that from the server themselves.
     */
    public static JsonObject tokens(ApiServer server, String account) {
        JsonObject user = server.store().account(account);
        JsonObject tokens = server.store().login(user);
        SharedPreferencesUtil.saveAccessToken(tokens.get("accessToken").getAsString());
        SharedPreferencesUtil.saveRefreshToken(tokens.get("refreshToken").getAsString());
        SharedPreferencesUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        return user;
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000; // a loaded 2-core CI machine answers slowly
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The first shown view (depth first) whose text equals the given text, or null. */
    public static android.view.View findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view the way a finger on it would: once the screen is drawn, the view must show on it with
     * a size (a scroll brings it in first), and the nearest clickable view up the tree gets the click.
     */
    public static void tap(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            throw new AssertionError("not on the screen: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing listens for the tap");
        }
        v.performClick();
    }

    /** Reads a field of a screen object (the pop-ups the screens keep only in private fields). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private StandIn() {
    }
}
