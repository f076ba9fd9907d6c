package com.fensaro.jf.mobile.account;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.information.PerfectBuyOrgInfoActivity;
import com.fensaro.jf.mobile.view.activity.information.PerfectEnterpriseInfoActivity;
import com.fensaro.jf.mobile.view.activity.login.BindPhoneActivity;
import com.fensaro.jf.mobile.view.activity.login.ChooseAccountTypeActivity;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.login.RegisterActivity;
import com.fensaro.jf.mobile.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;

/**
 * Registering (by phone: image captcha, SMS code, registration check, register-and-login; by e-mail:
 * address check, e-mail code, register, log in), choosing the account type after it, and binding a
 * phone after a WeChat login, from LoginActivity as the Mine tab opens it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndBindTest {

    /**
     * One server and its store serve every test in the class, so a test that registers needs a
     * number or address that no other test registers.
     */
    private static ApiServer server;
    /**
     * Tests read generated codes and stored accounts from here, and can seed it directly, as
     * createAccount does.
     */
    private static Store store;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The store is taken once from the running server and reused by every test.
        server = StandIn.start();
        store = server.store();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Before
    public void freshApp() {
        // Several tests end logged in, so clearing the login first keeps that session out of the
        // next test. The app is then pointed back at this server.
        UserController.clearLoginInfo();
        StandIn.pointAt(server);
    }

    /** The user waits a second between taps (the screens drop taps closer than that). */
    private static void pause() {
        try {
            // CommonUtil keeps the time of the last accepted click in a static long, which is why
            // setLong takes a null target. Setting it to 0 makes the next isFastClick see more
            // than a second since then, so the next guarded tap goes through. A renamed or
            // non-static field makes this throw an AssertionError.
            java.lang.reflect.Field f = CommonUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setText fires the EditText's text watchers, so format checks run as they would for typed
     * input.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static RegisterActivity openRegister() {
        // setup runs the create, start and resume steps. The click only records the Intent, and
        // RegisterActivity is built from that same Intent so it gets whatever extras LoginActivity
        // added.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_ri_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Every test that opens the register screen starts with the agreement already ticked.
        a.findViewById(R.id.checkbox).performClick();   // the agreement
        return a;
    }

    /** Reads the captcha off the image the stand-in drew, types it, and waits for the SMS code. */
    private static String captchaThenSms(Activity a, int getCodeId, String phone) throws Exception {
        pause();
        a.findViewById(getCodeId).performClick();
        // The dialog appears after the get-code tap, so waitFor polls until the latest AlertDialog
        // exists and is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The captcha is looked up by the activity's token field, so the code matches the request
        // this screen made.
        String code = store.captchaCode(StandIn.field(a, "token"));
        ((EditText) dialog.findViewById(R.id.et_check_code)).setText(code);
        // Tapping the view with this text inside the OK layout submits the captcha. An SMS code
        // exists in the store only after the send-code request succeeds, which is what the next
        // wait detects.
        StandIn.tap(StandIn.findText(dialog.findViewById(R.id.layout_dialog_ok), "确定"));
        waitFor(() -> store.smsCode(phone) != null);
        // An accepted captcha closes the dialog.
        assertFalse(dialog.isShowing());
        return store.smsCode(phone);
    }

    @Test
    public void registerByPhoneCreatesTheAccountLogsInAndAsksForTheAccountType() throws Exception {
        RegisterActivity a = openRegister();
        type(a, R.id.et_login_name, "13900000071");
        type(a, R.id.et_login_code, captchaThenSms(a, R.id.tv_get_code, "13900000071"));
        // This clears the click time set by the get-code tap inside captchaThenSms.
        pause();
        a.findViewById(R.id.btn_register).performClick();

        // Registration answers asynchronously. peekNextStartedActivity stays null until the reply
        // is handled, and getNextStartedActivity then takes the Intent off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAccountTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRegisterByPhone", false));
        assertEquals("13900000071", next.getStringExtra("phone"));
        JsonObject account = store.account("13900000071");
        assertNotNull(account);
        assertTrue(SharedPreferencesUtil.getIsLogin(a));
        assertFalse(SharedPreferencesUtil.getAccessToken().isEmpty());

        // account type: the buyer unit form gets the phone, the enterprise form the same flags
        ChooseAccountTypeActivity choose = Robolectric.buildActivity(ChooseAccountTypeActivity.class, next).setup().get();
        // Each click records a new Intent, and getNextStartedActivity consumes it. Each assertion
        // therefore checks the Intent of the click just before it.
        choose.findViewById(R.id.lin_buyer).performClick();
        Intent buyer = shadowOf(choose).getNextStartedActivity();
        assertEquals(PerfectBuyOrgInfoActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals("13900000071", buyer.getStringExtra("phone"));
        choose.findViewById(R.id.lin_company).performClick();
        Intent company = shadowOf(choose).getNextStartedActivity();
        assertEquals(PerfectEnterpriseInfoActivity.class.getName(), company.getComponent().getClassName());
        assertTrue(company.getBooleanExtra("isRegisterByPhone", false));
        // The skip link goes straight to the main screen.
        choose.findViewById(R.id.tv_pass).performClick();
        assertEquals(MainNewActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerByEmailWithTheMailedCodeThenLogsInWithThePassword() throws Exception {
        RegisterActivity a = openRegister();
        pause();
        // Switching to e-mail mode shows tv_get_code2 for requesting the e-mail code. No captcha
        // is involved.
        a.findViewById(R.id.btn_login_by_account).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_get_code2).getVisibility());
        type(a, R.id.et_login_name, "new.user@example.org");
        a.findViewById(R.id.tv_get_code2).performClick();
        waitFor(() -> store.emailCode("new.user@example.org") != null);

        type(a, R.id.et_login_code, store.emailCode("new.user@example.org"));
        type(a, R.id.et_login_pwd, "secret99");
        a.findViewById(R.id.btn_register).performClick();

        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAccountTypeActivity.class.getName(), next.getComponent().getClassName());
        // The register screen finishes itself when it moves on.
        assertTrue(a.isFinishing());
        assertEquals("secret99", store.account("new.user@example.org").get("password").getAsString());
        assertFalse(SharedPreferencesUtil.getAccessToken().isEmpty());
        assertTrue(SharedPreferencesUtil.getIsLogin(a));
    }

    @Test
    public void aWeChatAccountWithoutAPhoneIsBoundToTheNumberAndLoggedIn() throws Exception {
        // LoginActivity is created first because the bind Intent is expected from its shadow, not
        // from WXEntryActivity's.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat answers the app's auth request through WXEntryActivity
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // In the SDK, errCode 0 is the success code of a response.
        resp.errCode = 0;
        resp.code = "wx-auth-code-7";
        wx.onResp(resp);

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The extra "code" carries the third-party id, which is later used to find the stored
        // link.
        String thirdId = bindIntent.getStringExtra("code");
        assertFalse(thirdId.isEmpty());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        pause();
        bind.findViewById(R.id.checkbox_bind).performClick();
        type(bind, R.id.et_login_name, "13800000001");
        // On this screen the SMS code goes into et_login_pwd, not et_login_code.
        type(bind, R.id.et_login_pwd, captchaThenSms(bind, R.id.tv_get_code, "13800000001"));
        pause();
        bind.findViewById(R.id.btn_bind).performClick();

        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainNewActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
        JsonObject link = store.find("thirdParty", "thirdPartyId", thirdId);
        assertEquals(store.account("13800000001").get("jfId").getAsString(), link.get("jfId").getAsString());
        assertEquals("13800000001", UserController.getCurrentUserInfo().getMobile());
        assertTrue(SharedPreferencesUtil.getIsLogin(bind));
    }

    // ---- the rules the jobs rest on ----------------------------------------------------------

    @Test
    public void emptyNumberOrCodeIsStoppedBeforeAnyRequest() {
        RegisterActivity a = openRegister();
        a.findViewById(R.id.btn_register).performClick();
        // The toast is read without waiting, so this check runs on the screen before any request
        // is sent.
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_login_name, "13900000072");
        a.findViewById(R.id.btn_register).performClick();
        // With a number but no code, the second check stops the tap, and no screen is started.
        assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void aTakenNumberIsRefusedAndAWrongSmsCodeToo() throws Exception {
        RegisterActivity a = openRegister();
        type(a, R.id.et_login_name, "13800000001");   // the demo user's number
        type(a, R.id.et_login_code, "123456");
        a.findViewById(R.id.btn_register).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing, so polling can
        // start before any toast.
        waitFor(() -> "手机号码已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(a, R.id.et_login_name, "13900000073");
        // A new number with a wrong code is refused by the SMS check, and no account is created.
        type(a, R.id.et_login_code, "000000");
        a.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(store.account("13900000073"));
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void phoneAndEmailFormatsAreCheckedWhileTyping() {
        RegisterActivity a = openRegister();
        TextView tip = a.findViewById(R.id.tv_wrong_tip);
        // A number starting with 2 shows the tip at once. The 7-digit "1390000" hides it, so the
        // tip reacts to a wrong prefix while typing, not to an unfinished length.
        type(a, R.id.et_login_name, "23900000071");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("手机号错误，请重新输入", tip.getText().toString());
        type(a, R.id.et_login_name, "1390000");
        assertEquals(View.INVISIBLE, tip.getVisibility());

        pause();
        // E-mail mode reuses the same tip view for address errors.
        a.findViewById(R.id.btn_login_by_account).performClick();
        type(a, R.id.et_login_name, "not-an-address");
        assertEquals("邮箱格式错误，请重新输入", tip.getText().toString());
        // While the address is invalid, the get-code button cannot be clicked. A valid address
        // makes it clickable again.
        assertFalse(a.findViewById(R.id.tv_get_code2).isClickable());
        type(a, R.id.et_login_name, "a@b.cn");
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertTrue(a.findViewById(R.id.tv_get_code2).isClickable());
    }

    @Test
    public void emailRegisterNeedsCodeAndPasswordAndATakenAddressIsRefused() throws Exception {
        // This seeds an account with an empty phone and this address straight into the store, so
        // the refusal comes from the server's duplicate check.
        store.createAccount("", "taken@example.org", "pw123456");
        RegisterActivity a = openRegister();
        pause();
        a.findViewById(R.id.btn_login_by_account).performClick();
        type(a, R.id.et_login_name, "taken@example.org");
        // Code and then password are checked on the screen in that order, each toast shown before
        // any request.
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_login_code, "111111");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_login_pwd, "whatever1");
        // Only now is a request sent, so the answer is awaited.
        a.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "该邮箱已被注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stored password is unchanged, so the refused attempt overwrote nothing.
        assertEquals("pw123456", store.account("taken@example.org").get("password").getAsString());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
