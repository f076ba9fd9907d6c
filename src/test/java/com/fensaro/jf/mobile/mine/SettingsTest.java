/*
 * Drives SettingsActivity in Robolectric against the StandIn API server and checks what its
 * controls leave behind: the two switches' saved values and icons, the logout dialog's effect on
 * the stored session, the version check and upgrade download, and the about-us pages it links to.
 * Before every test, freshApp points the app at the server logged out and sets the server's
 * version record for client type 1 to code 20. All tests but the about-us one then log in as the
 * demo account with StandIn.tokens. Screens are opened with openSettings, and the Intents they
 * start are read back through Robolectric shadows rather than launched.
 */
package com.fensaro.jf.mobile.mine;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.AboutUsActivity;
import com.fensaro.jf.mobile.view.activity.AppIntroductionActivity;
import com.fensaro.jf.mobile.view.activity.mine.setting.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 2 (settings) and job 3 (about): SettingsActivity as the Mine tab starts it, against the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandIn.PerClass {

    @Before
    public void freshApp() {
        StandIn.pointAtLoggedOut(server);
        // This is set again before every test, so a test that raises the code to 999 still leaves
        // the next one starting at 20.
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "20");
    }

    /**
     * Each call builds and resumes a new activity from a fresh Intent, so a second call stands for
     * reopening the screen. The new instance must take its state from what earlier ones saved, not
     * from their views.
     */
    private static SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    /** Taps the word a screen shows. */
    private static void tapWord(android.app.Activity activity, String word) {
        // The search starts at the window's decor view, so the row holding the word needs no id.
        StandIn.tap(StandIn.findText(activity.getWindow().getDecorView(), word));
    }

    /**
     * Returns the resource id that Robolectric recorded for the ImageView's current drawable, so
     * switch states are compared as R.mipmap ids such as kg_open and kg_close. The view with that
     * id must be an ImageView with a drawable set.
     */
    private static int shownRes(SettingsActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesAreSavedUnderTheirOwnKeysAndKeptAcrossRestarts() {
        StandIn.tokens(server, "demo");
        SettingsActivity first = openSettings();
        assertEquals(R.mipmap.kg_open, shownRes(first, R.id.kgImg));
        assertEquals(R.mipmap.kg_open, shownRes(first, R.id.gxImg));

        // Turning one switch off must change only its own key. gxImg writes the value read by
        // getGXHResult, kgImg the one read by getInfoResult, and the clicked icon flips to
        // kg_close.
        first.findViewById(R.id.gxImg).performClick();
        // the personalised-recommendation switch is kept under is_gxh, the messages one is untouched
        assertFalse(SharedPreferencesUtil.getGXHResult());
        assertTrue(SharedPreferencesUtil.getInfoResult());
        assertEquals(R.mipmap.kg_close, shownRes(first, R.id.gxImg));

        first.findViewById(R.id.kgImg).performClick();
        assertFalse(SharedPreferencesUtil.getInfoResult());

        // The reopened screen shows both switches closed, which only holds if both clicks above
        // were saved rather than kept in the first activity.
        SettingsActivity again = openSettings();
        assertEquals(R.mipmap.kg_close, shownRes(again, R.id.kgImg));
        assertEquals(R.mipmap.kg_close, shownRes(again, R.id.gxImg));

        // Switching messages back on after the reopen must leave the recommendation switch off.
        again.findViewById(R.id.kgImg).performClick();
        assertTrue(SharedPreferencesUtil.getInfoResult());
        assertFalse(SharedPreferencesUtil.getGXHResult());
    }

    @Test
    public void logoutAfterConfirmClearsTheSession() {
        StandIn.tokens(server, "demo");
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity activity = openSettings();
        // The tap only opens the confirmation dialog, and the session stays logged in until the
        // dialog's sure button is pressed.
        tapWord(activity, "退出登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(SharedPreferencesUtil.getIsLogin(app));
        // Confirming must clear the login flag, store both tokens as empty strings, drop the
        // cached user and finish the screen.
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(SharedPreferencesUtil.getIsLogin(app));
        assertEquals("", SharedPreferencesUtil.getAccessToken());
        assertEquals("", SharedPreferencesUtil.getRefreshToken());
        assertNull(UserController.getCurrentUserInfo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        StandIn.tokens(server, "demo");
        SettingsActivity activity = openSettings();
        tapWord(activity, "退出登录");
        // Cancel must leave the login flag, a non-empty access token and the open screen as they
        // were.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(SharedPreferencesUtil.getIsLogin(RuntimeEnvironment.getApplication()));
        assertFalse(SharedPreferencesUtil.getAccessToken().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateCheckComparesTheServersVersionWithTheApp() {
        StandIn.tokens(server, "demo");
        // The check runs when the screen opens and its answer arrives later, hence the waits. A
        // changed server version is only seen by a newly opened screen.
        SettingsActivity current = openSettings();
        // the stand-in's version 20 is older than the app's 308
        waitFor(() -> current.findViewById(R.id.ll_mine_now_version).getVisibility() == View.VISIBLE
                && ((TextView) current.findViewById(R.id.ll_mine_now_version)).getText().toString().startsWith("当前版本"));
        assertEquals(View.GONE, current.findViewById(R.id.ll_mine_now_version_have).getVisibility());

        // Raising the record to code 999 and name 9.9.9 makes it newer than the app, so the
        // reopened screen shows the new-version row and its dialog names 9.9.9.
        JsonObject version = server.store().find("versions", "appClientType", "1");
        version.addProperty("appVersionCode", "999");
        version.addProperty("appVersionName", "9.9.9");
        SettingsActivity newer = openSettings();
        waitFor(() -> newer.findViewById(R.id.ll_mine_now_version_have).getVisibility() == View.VISIBLE);
        newer.findViewById(R.id.ll_mine_examine_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.mine_dialog_new_version_tv)).getText().toString().contains("9.9.9"));
    }

    @Test
    public void upgradeDownloadsOnceAllFilesAccessIsGranted() {
        StandIn.tokens(server, "demo");
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "999");
        SettingsActivity settings = openSettings();
        waitFor(() -> settings.findViewById(R.id.ll_mine_now_version_have).getVisibility() == View.VISIBLE);
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        // All-files access is denied first: the manage_external_storage app-op is set to
        // MODE_IGNORED for this app's uid and package.
        AppOpsManager appOps = settings.getSystemService(AppOpsManager.class);
        int uid = settings.getApplicationInfo().uid;
        shadowOf(appOps).setMode("android:manage_external_storage", uid, settings.getPackageName(), AppOpsManager.MODE_IGNORED);
        settings.findViewById(R.id.ll_mine_examine_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mine_dialog_upgrade_tv).performClick();
        // this Android never grants the legacy storage permissions: all-files access is asked for
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());

        // Access is granted before the Settings screen returns, and the result delivered is
        // RESULT_CANCELED. The download must therefore follow from the app-op now being allowed,
        // not from the result code.
        shadowOf(appOps).setMode("android:manage_external_storage", uid, settings.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // The install Intent comes after a wait, so the test polls with peekNextStartedActivity,
        // which leaves the Intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
    }

    @Test
    public void aboutUsLeadsToIntroductionAndPolicyPages() {
        // No tokens call here, so the about pages are reached without a session.
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = openSettings();
        tapWord(settings, "关于我们");
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about screen shows the version name and code together, here 3.0.8 and 308.
        assertEquals("Version 3.0.8(308)", ((TextView) aboutUs.findViewById(R.id.app_version)).getText().toString());
        tapWord(aboutUs, "应用介绍");
        // Starts made from AboutUsActivity are read from the application's record of started
        // activities, and each call takes the next one.
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("web_load_url").endsWith("/app/about.html"));

        // the introduction screen, by the Intent AboutUsActivity's gotoAppIntroduction builds
        AppIntroductionActivity introduction = Robolectric.buildActivity(AppIntroductionActivity.class,
                new Intent(aboutUs, AppIntroductionActivity.class)).setup().get();
        assertEquals("示例平台简介", ((TextView) introduction.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, introduction.findViewById(R.id.iv_play_video).getVisibility());

        tapWord(aboutUs, "隐私政策");
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        tapWord(aboutUs, "服务协议");
        Intent contract = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), contract.getComponent().getClassName());
        // The two policy pages differ only in the path their url ends with: rule2.html for the
        // policy row and rule1.html for the agreement row.
        assertTrue(policy.getStringExtra("web_load_url").endsWith("/app/rule2.html"));
        assertTrue(contract.getStringExtra("web_load_url").endsWith("/app/rule1.html"));
    }
}
