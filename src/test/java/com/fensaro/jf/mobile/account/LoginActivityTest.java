/*
 * Runs LoginActivity under Robolectric against a local HTTP test server with a seeded store. The
 * server starts once for the class on a free port, and its URL is written into the app's config
 * preferences before each test so requests reach it. Replies come back on network threads, so
 * tests that call the server poll with waitFor, which drains the main looper between checks,
 * before asserting on the started activity, stored tokens, user info or toasts. The last three
 * tests check only local UI: the phone-number tip, the mode switch and the missing-app toast.
 */
package com.fensaro.jf.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;

/**
 * LoginActivity as the Mine tab opens it when logged out: password login and SMS-code login against
 * the API stand-in (tokens stored, user loaded, back to MainNewActivity), a wrong password refused,
 * and the phone-number check while typing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Held statically so every test shares one seeded store; the SMS test reads the code the
     * server issued straight from it.
     */
    private static final Store store = Store.seeded();
    private static final ApiServer server = new ApiServer(store);
    private static String baseUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets start pick a free port, whose value then forms the base URL.
        baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointApp() {
        // commit() writes synchronously, so the host setting is in place before any test opens the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE)
                .edit().putString(ApiHostInterceptor.SETTING, baseUrl).commit();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    private static void waitFor(BooleanSupplier condition) {
        // An 8-second deadline; if the condition never holds, the loop ends in an AssertionError
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Idling runs queued main-thread work, such as callbacks posted from the network
            // threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early without the assertion, so an
                // interrupted wait ends quietly.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    private static LoginActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached before tests touch them.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent started(LoginActivity a) {
        // Peeking leaves the intent queued, so repeated calls inside waitFor and in the asserts
        // see the same one; null means nothing was started.
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void passwordLoginStoresTokensLoadsUserAndReturnsHome() {
        LoginActivity a = open();
        // The screen opens in code mode, so password login needs this switch first; the same two
        // fields then carry account name and password.
        a.findViewById(R.id.btn_login_by_account).performClick();
        type(a, R.id.et_login_name, "demo");
        type(a, R.id.et_login_pwd, "demo1234");
        a.findViewById(R.id.btn_login).performClick();

        waitFor(() -> started(a) != null);
        assertEquals(MainNewActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(SharedPreferencesUtil.getAccessToken().isEmpty());
        assertEquals("1001", UserController.getCurrentUserInfo().getJfId());
        assertTrue(SharedPreferencesUtil.getIsLogin(a));
    }

    @Test
    public void smsLoginWithTheCodeTheServerIssued() {
        LoginActivity a = open();
        type(a, R.id.et_login_name, "13800000001");
        a.findViewById(R.id.tv_get_code).performClick();
        // The code exists only once the request has reached the server, so the test waits on the
        // store rather than on the UI.
        waitFor(() -> store.smsCode("13800000001") != null);

        type(a, R.id.et_login_pwd, store.smsCode("13800000001"));
        a.findViewById(R.id.btn_login).performClick();

        waitFor(() -> started(a) != null);
        assertEquals(MainNewActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals("13800000001", UserController.getCurrentUserInfo().getMobile());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        LoginActivity a = open();
        a.findViewById(R.id.btn_login_by_account).performClick();
        type(a, R.id.et_login_name, "demo");
        type(a, R.id.et_login_pwd, "wrong-password");
        a.findViewById(R.id.btn_login).performClick();

        // Any toast ends the wait, so the text assert that follows is what checks the refusal
        // message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("失败次数过多,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        assertFalse(a.isFinishing());
        assertTrue(SharedPreferencesUtil.getAccessToken().isEmpty());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity a = open();
        type(a, R.id.et_login_name, "13800000001");
        // In code mode the second field holds the SMS code; no code was requested for this number
        // in this test.
        type(a, R.id.et_login_pwd, "000000");
        a.findViewById(R.id.btn_login).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(started(a));
        assertTrue(SharedPreferencesUtil.getAccessToken().isEmpty());
    }

    @Test
    public void anElevenDigitNumberThatIsNoMobileShowsTheError() {
        LoginActivity a = open();
        TextView tip = a.findViewById(R.id.tv_wrong_tip);
        // Eleven digits but starting with 2: the tip and red line appear as soon as the text
        // changes, without any click.
        type(a, R.id.et_login_name, "23800000001");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("手机号错误，请重新输入", tip.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_line_red).getVisibility());

        type(a, R.id.et_login_name, "13800000001");
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_line_red).getVisibility());
    }

    @Test
    public void switchingModesSwapsTheCodeButtonForThePasswordIcons() {
        LoginActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.layout_pwd).getVisibility());
        a.findViewById(R.id.btn_login_by_account).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_pwd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals("手机登录", ((TextView) a.findViewById(R.id.btn_login_by_account)).getText().toString());
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppAsksToInstallIt() {
        LoginActivity a = open();
        // The checkbox is ticked before the login tap; with no such app on the Robolectric device,
        // the tap only shows a toast and starts nothing.
        a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.btn_login_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
    }
}
