package com.fensaro.jf.mobile.mine;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.mine.ModifyNickActivity;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationActivity;
import com.fensaro.jf.mobile.view.activity.mine.MyConsultingActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingListActivity;
import com.fensaro.jf.mobile.view.activity.mine.setting.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 1 (Mine tab) and job 4 (nickname): MainNewActivity, tab 4, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends StandIn.PerClass {

    @Before
    public void freshApp() {
        StandIn.pointAtLoggedOut(server);
        // The demo record is edited before anyone logs in, so the first user fetch already returns
        // these values.
        JsonObject demo = server.store().account("demo");
        // With userStatus true, the header shows the full name. The nickname tests set it to false
        // so the header shows the display name and "未实名" instead.
        demo.addProperty("userStatus", true);
        demo.addProperty("showUserName", "演示用户");
    }

    private MainNewActivity openMineTab() {
        // setup runs create, start and resume. The controller is not kept, so these tests never
        // move the activity through later lifecycle steps.
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity activity = main.get();
        // Clicking this view switches MainNewActivity to the Mine tab. The data behind the tab
        // loads later, which is why callers wait.
        activity.findViewById(R.id.mine_animal_rl).performClick();
        return activity;
    }

    /** Taps the word the Mine tab shows. */
    private static void tapWord(MainNewActivity activity, String word) {
        // The search starts from the parent of ll_mine_project, so it reaches the rows beside that
        // view and not only those inside it.
        StandIn.tap(StandIn.findText((View) activity.findViewById(R.id.ll_mine_project).getParent(), word));
    }

    private static String text(MainNewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutMineTabOpensLogin() {
        // The login flag is cleared explicitly, so the tab sees a logged-out user.
        SharedPreferencesUtil.setIsLogin(RuntimeEnvironment.getApplication(), false);
        Application app = RuntimeEnvironment.getApplication();
        openMineTab();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other starts are skipped until the login screen turns up. If it never does, next ends as
        // null and the assertion fails.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the Mine tab sends a logged-out user to the login screen", next);
    }

    @Test
    public void loggedInMineTabShowsTheUserAndUnitFromTheServer() {
        StandIn.tokens(server, "demo");
        MainNewActivity activity = openMineTab();
        // the demo account is verified: its full name, its unit from buList
        waitFor(() -> "张三".equals(text(activity, R.id.company_name)));
        // The unit name comes from the account's buList.
        waitFor(() -> "南京市示例局".equals(text(activity, R.id.tv_enterprise_status)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.with_enterprise_layout).getVisibility());
        assertEquals("已实名", text(activity, R.id.real_name_tv));
        // one unit: no "more units" badge
        assertEquals(View.GONE, activity.findViewById(R.id.more_enterprise_layout).getVisibility());
        assertEquals("张三", UserController.getCurrentUserInfo().getFullName());
        // the unit is a purchasing unit: tapping it opens its organisation
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // The draining loop above makes sure the next started activity is the one this tap opens.
        StandIn.tap(activity.findViewById(R.id.tv_enterprise_status));
        Intent organisation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), organisation.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so a missing buid fails here as well.
        assertEquals(2001, organisation.getIntExtra("buid", 0));
    }

    @Test
    public void enterpriseUserOpensItsSupplierPage() {
        // The new account is tied to the enterprise record only through jfId.
        JsonObject user = server.store().createAccount("13700005555", null, "pw123456");
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("buName", "云帆教育科技");
        enterprise.addProperty("jfId", user.get("jfId").getAsString());
        server.store().add("enterpriseSupplements", enterprise);
        // This account is logged in by the phone number it was created with.
        StandIn.tokens(server, "13700005555");
        MainNewActivity activity = openMineTab();
        waitFor(() -> "云帆教育科技".equals(text(activity, R.id.tv_enterprise_status)));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        StandIn.tap(activity.findViewById(R.id.tv_enterprise_status));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the end of the URL is checked, so the page's host does not matter.
        assertTrue(page.getStringExtra("web_load_url").endsWith("jfisv.html?compCode=CP002"));
    }

    @Test
    public void entryRowsOpenTheirScreens() {
        StandIn.tokens(server, "demo");
        Application app = RuntimeEnvironment.getApplication();
        MainNewActivity activity = openMineTab();
        waitFor(() -> "张三".equals(text(activity, R.id.company_name)));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        tapWord(activity, "设置");
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapWord(activity, "我的咨询");
        assertEquals(MyConsultingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the demo account belongs to a unit, so the unit row lists the units
        tapWord(activity, "采购单位");
        assertEquals(PurchasingListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The row's label includes the phone number, so the full text is needed to match it.
        tapWord(activity, "客服电话 400-000-0000");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void logoutClearsTokensAndUserAndOpensLogin() {
        StandIn.tokens(server, "demo");
        Application app = RuntimeEnvironment.getApplication();
        MainNewActivity activity = openMineTab();
        waitFor(() -> "张三".equals(text(activity, R.id.company_name)));
        tapWord(activity, "退出登录");
        // Logout must clear the login flag, the access token and the cached user before the login
        // screen is opened.
        assertFalse(SharedPreferencesUtil.getIsLogin(app));
        assertEquals("", SharedPreferencesUtil.getAccessToken());
        assertNull(UserController.getCurrentUserInfo());
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void nicknameChangeIsSentAndShownOnMine() {
        JsonObject user = StandIn.tokens(server, "demo");
        // The account is set unverified, so the header shows the display name.
        user.addProperty("userStatus", false);
        Application app = RuntimeEnvironment.getApplication();
        MainNewActivity activity = openMineTab();
        waitFor(() -> "演示用户".equals(text(activity, R.id.company_name)));
        assertEquals("未实名", text(activity, R.id.real_name_tv));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        StandIn.tap(activity.findViewById(R.id.company_name));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyNickActivity.class.getName(), edit.getComponent().getClassName());
        // The current nickname is passed in the "nick" extra.
        assertEquals("演示用户", edit.getStringExtra("nick"));

        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, edit).setup().get();
        ((EditText) nick.findViewById(R.id.editText)).setText("新昵称ab");
        nick.findViewById(R.id.submit).performClick();
        // The screen finishes only after a change the server accepted.
        waitFor(nick::isFinishing);
        assertEquals("新昵称ab", user.get("showUserName").getAsString());
        // event 1009 redraws the Mine header from the saved user
        waitFor(() -> "新昵称ab".equals(text(activity, R.id.company_name)));
    }

    @Test
    public void emptyOrUnchangedNicknameIsNotSent() {
        JsonObject user = StandIn.tokens(server, "demo");
        user.addProperty("userStatus", false);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyNickActivity.class).putExtra("nick", "演示用户");
        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, edit).setup().get();
        EditText field = nick.findViewById(R.id.editText);
        // Three refused inputs in turn: empty, unchanged, and a single character. None of them may
        // finish the screen or change the server's name.
        field.setText("");
        nick.findViewById(R.id.submit).performClick();
        field.setText("演示用户");
        nick.findViewById(R.id.submit).performClick();
        field.setText("a");
        nick.findViewById(R.id.submit).performClick();
        // Idles repeatedly so any request a submit might have started would have had time to land
        // before the checks.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(nick.isFinishing());
        assertEquals("演示用户", user.get("showUserName").getAsString());
        // The clear button is visible because the field still holds "a".
        assertTrue(nick.findViewById(R.id.clearEdImg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNameTypedOverAFullNicknameIsKept() {
        StandIn.tokens(server, "demo");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyNickActivity.class).putExtra("nick", "演示用户");
        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, edit).setup().get();
        EditText field = nick.findViewById(R.id.editText);
        // twelve Chinese characters fill the 24 units; then all of it is selected and typed over
        field.setText("一二三四五六七八九十百千");
        // Replacing the whole range is how typing over a selection reaches the field. The new text
        // is shorter than the limit, so all of it must be kept.
        field.getText().replace(0, field.length(), "新昵称ab");
        assertEquals("新昵称ab", field.getText().toString());
    }
}
