/*
 * Opens old screens with the Intents the app uses and checks what each one starts, toasts or
 * returns, against data served by OldStandIns. Tests that need an account log in first and stop
 * IMManager at the end. Screens are built with Robolectric.buildActivity, and anything a screen
 * starts is read back from its shadow as the next started activity rather than being launched.
 * Asynchronous outcomes, such as a login finishing or feedback reaching the store, are awaited
 * with StandIn.waitFor.
 */
package com.fensaro.jf.mobile.oldapp;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.BusinessPushDialogActivity;
import com.fensaro.jf.mobile.activity.FeedbackActivity;
import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.activity.SimpleLoginActivity;
import com.fensaro.jf.mobile.activity.StartSymposiumActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.TimeUtils;

/** Old screens opened by their Intents the way the code opens them, against the old stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends WithOldStandIns {


    /** Quick re-login: LoginActivity sends a known account to SimpleLoginActivity, the password logs it in. */
    @Test
    public void quickReloginFromLoginScreen() throws Exception {
        // The earlier login leaves the account on the ever-logged-on list that the quick-login
        // screen shows.
        standIns.login();
        IMManager.getInstance().stop();

        // Only create() is run, yet LoginActivity has already forwarded to SimpleLoginActivity and
        // is finishing by then.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).create().get();
        Intent simpleIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SimpleLoginActivity.class.getName(), simpleIntent.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Built from the forwarded intent, so it receives whatever LoginActivity put into that
        // intent.
        SimpleLoginActivity simple = Robolectric.buildActivity(SimpleLoginActivity.class, simpleIntent).setup().get();
        // The screen shows the display name of the first remembered account.
        assertEquals(JSecurityManager.getEverLoggedOnUserList().get(0).getDisplayName(), ((TextView) simple.findViewById(R.id.logined_user_name)).getText().toString());

        simple.findViewById(R.id.logined_btn).performClick();
        // An empty password is refused locally with a toast, before any request is made.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) simple.findViewById(R.id.login_passwd_edit)).setText(OldStandIns.PASSWORD);
        simple.findViewById(R.id.logined_btn).performClick();
        // Login is asynchronous; once the screen finishes, the account is certificated and
        // MainActivity has been started.
        StandIn.waitFor(() -> simple.isFinishing());
        assertTrue(JSecurityManager.isCertificated());
        Intent main = shadowOf(simple).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        IMManager.getInstance().stop();
    }

    @Test
    public void wrongPasswordStaysOnQuickLogin() throws Exception {
        standIns.login();
        IMManager.getInstance().stop();
        // The account list is handed in directly under the everLoggedOnUserList extra, bypassing
        // LoginActivity.
        Intent intent = new Intent().putParcelableArrayListExtra("everLoggedOnUserList", JSecurityManager.getEverLoggedOnUserList());
        SimpleLoginActivity simple = Robolectric.buildActivity(SimpleLoginActivity.class, intent).setup().get();
        ((EditText) simple.findViewById(R.id.login_passwd_edit)).setText("wrong");
        simple.findViewById(R.id.logined_btn).performClick();
        StandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, the screen stays open for another try.
        assertFalse(simple.isFinishing());
    }

    /** Feedback: the text is sent signed with the account; empty text is refused before sending. */
    @Test
    public void feedbackIsSent() throws Exception {
        standIns.login();
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = c.get();
        EditText content = (EditText) activity.findViewById(R.id.feedback_content);

        // Text made only of spaces counts as empty.
        content.setText("   ");
        activity.toSend();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        content.setText("搜索太慢");
        // The note shows the characters left: 搜索太慢 is 4 characters and 251 remain, which gives a
        // limit of 255.
        assertEquals("最多还能输入251个字符", ((TextView) activity.findViewById(R.id.bigdialog_note)).getText().toString());
        activity.toSend();
        StandIn.waitFor(() -> activity.isFinishing());
        // Exactly one feedback reaches the store, carrying the text and signed with USER.
        List<JsonObject> sent = standIns.store.copy("old.feedbacks");
        assertEquals(1, sent.size());
        assertEquals("搜索太慢", sent.get(0).get("content").getAsString());
        assertEquals(OldStandIns.USER, sent.get(0).get("user").getAsString());
        IMManager.getInstance().stop();
    }

    /** The business push dialog counts down to its deadline; "go" opens the page. */
    @Test
    public void businessPushDialogCountsDownAndOpensPage() throws Exception {
        standIns.login();
        // One hour plus 59 seconds ahead, so the countdown starts near 01:00:59 and still reads
        // 01:00:xx after up to 59 seconds of startup.
        long deadline = TimeUtils.currentTimeMillis() + 3_600_000L + 59_000L; // a slow start still shows 01:00:xx
        Intent intent = new Intent().putExtra("title", "新商机").putExtra("amount", "5万")
                .putExtra("deadline", String.valueOf(deadline)).putExtra("url", "http://127.0.0.1:1/biz");
        BusinessPushDialogActivity activity = Robolectric.buildActivity(BusinessPushDialogActivity.class, intent).setup().get();
        TextView left = (TextView) activity.findViewById(R.id.tv_business_push_deadline);
        assertTrue(left.getText().toString().startsWith("01:00:"));
        String first = left.getText().toString();
        // The label changing shows that the countdown ticks.
        StandIn.waitFor(() -> !first.equals(left.getText().toString()));

        // Go opens a web screen with the url extra and closes the dialog.
        activity.onGoClicked();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("http://127.0.0.1:1/biz", ((com.fensaro.jf.mobile.model.Web) web.getSerializableExtra("web")).getUrl());
        assertTrue(activity.isFinishing());
        IMManager.getInstance().stop();
    }

    /** First start of a version: Appstart gets storage permission, then the welcome guide; its last page leads to login. */
    @Test
    public void appstartOpensWelcomeGuideThenLogin() {
        // The storage permission is granted up front, so Appstart goes on to the guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.fensaro.jf.mobile.activity.Appstart start = Robolectric.buildActivity(com.fensaro.jf.mobile.activity.Appstart.class, new Intent()).setup().get();
        // On the first start of this version, Appstart starts WelcomeActivity.
        Intent welcomeIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(com.fensaro.jf.mobile.activity.WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        com.fensaro.jf.mobile.activity.WelcomeActivity welcome = Robolectric.buildActivity(com.fensaro.jf.mobile.activity.WelcomeActivity.class, welcomeIntent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.viewPagerGuide);
        // The guide has three pages, and its button stays hidden until the last page, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        android.view.View skip = welcome.findViewById(R.id.guide_btn);
        assertEquals(android.view.View.GONE, skip.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(android.view.View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // The button on the last page leads to LoginActivity and closes the guide.
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // later starts of this version skip the guide
        com.fensaro.jf.mobile.activity.Appstart again = Robolectric.buildActivity(com.fensaro.jf.mobile.activity.Appstart.class, new Intent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Starting a meeting: topic and a later end time are required; the form goes back to the chat. */
    @Test
    public void startSymposiumFormReturnsMeeting() {
        // Needs no login and no extras.
        StartSymposiumActivity activity = Robolectric.buildActivity(StartSymposiumActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.edit_subject)).setText("周会");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("进度");
        ((EditText) activity.findViewById(R.id.edit_user)).setText("8");
        // A fixed start time, with the end first set equal to it.
        long start = 1_900_000_000_000L;
        // Times are set through the static setters instead of the pickers.
        StartSymposiumActivity.setStartTime(activity, start);
        StartSymposiumActivity.setEndTime(activity, start);
        activity.findViewById(R.id.bt_qr).performClick();
        // The end must be strictly later than the start: equal times give this toast and keep the
        // form open.
        assertEquals("结束时间须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An end one hour after the start passes the check.
        StartSymposiumActivity.setEndTime(activity, start + 3_600_000L);
        activity.findViewById(R.id.bt_qr).performClick();
        assertTrue(activity.isFinishing());
        // The form returns OK with title, invitation (the content field), startTime as
        // milliseconds in text, and maxUser.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("周会", data.getStringExtra("title"));
        assertEquals("进度", data.getStringExtra("invitation"));
        assertEquals(String.valueOf(start), data.getStringExtra("startTime"));
        assertEquals("8", data.getStringExtra("maxUser"));
    }
}
