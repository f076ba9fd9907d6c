/*
 * Robolectric tests of MainNewActivity against the StandIn server. Before each test the app is
 * pointed at the server, any remembered login is cleared and the type "1" version record's
 * appVersionCode is set to 20, which does not bring up an update; tests that raise it to 9999 get
 * the update dialog. Tests that should see no privacy consent mark the policy agreed in shared
 * preferences before starting; the rest get the consent dialog after the version check. The
 * download tests set up external storage and the storage grant by hand, and the back-press test
 * turns System.exit into an exception so the JVM keeps running.
 */
package com.fensaro.jf.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.JPush.JPushUserInfo;
import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.github.cytetec.library.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fensaro.jf.mobile.staticdata.StaticData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;



/**
 * MainNewActivity's shell: the bottom bar switches tabs, Mine asks a logged-out user to log in,
 * bus events switch tabs, the version check offers a newer version only, and agreeing to the
 * privacy policy starts analytics and push.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
        // Reset before each test because some tests raise this record to 9999 in the shared store.
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "20");
    }

    private static MainNewActivity start() {
        return Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
    }

    @Test
    public void bottomBarSwitchesTabsAndMineAsksForLogin() throws Exception {
        // With the policy already agreed, no consent dialog is shown.
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        MainNewActivity main = start();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The source tab is page 1 of the pager.
        main.findViewById(R.id.source_animal_rl).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the tab's animation has to end before another tab takes a click
        main.findViewById(R.id.svg_img_source).setVisibility(android.view.View.GONE);
        // Mine without a login starts LoginActivity, recorded on the application's shadow.
        main.findViewById(R.id.mine_animal_rl).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Posting these codes on the default EventBus switches the pager on the main looper: 1013
        // goes to page 2 and 1004 back to page 0.
        EventBus.getDefault().post(new EventCenter<>(1013));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new EventCenter<>(1004));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAfterTheCheck() throws Exception {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        // Raising the server's code to 9999 makes the check offer an update, whose dialog shows
        // the server's version name.
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "9999");
        start();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本号 V2.0.0", ((TextView) dialog.findViewById(R.id.home_dialog_new_version_tv)).getText().toString());
        // 以后再说 dismisses the update dialog.
        StandIn.tap(StandIn.findText(dialog.getWindow().getDecorView(), "以后再说"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameOrOlderVersionShowsNoDialogButThePrivacyConsent() throws Exception {
        // The policy is not agreed here, so after the version check the consent dialog comes up
        // instead of an update dialog.
        MainNewActivity main = start();
        // the consent dialog comes after the version answer
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.findViewById(R.id.tv_agreement_agree) != null);
        consent.findViewById(R.id.tv_agreement_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores the choice in shared preferences.
        assertTrue(SharedPreferencesUtil.getIsAgreePolicy(main));
        // InitSensorsDataSDKReceiver got the broadcast: push registered this device, and its id is
        // the one JPushUserInfo hands out
        String id = main.getSharedPreferences("jpush_standin", 0).getString("registration_id", null);
        assertTrue(id != null && !id.isEmpty());
        assertEquals(id, JPushUserInfo.getRegistrationID(main));
    }

    @Test
    public void versionCheckFailingStillAsksForThePrivacyConsent() throws Exception {
        // offline at the first start: nothing answers the version check
        int closed;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // connections to it are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The app's requests then go to that closed port, so the version check fails.
        SharedPreferencesUtil.saveString("http://127.0.0.1:" + closed + "/", "change_url");
        start();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The consent dialog still appears after the failed check.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement_agree) != null);
    }

    @Test
    public void grantingStorageAfterTappingUpgradeStartsTheDownload() throws Exception {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "9999");
        // The external storage root is set to the parent of the download folder so that folder
        // lies on it; any earlier jfh.apk is deleted so the size check below only passes for a new
        // download.
        File downloads = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ShadowEnvironment.addExternalDir(downloads.getParent());
        new File(downloads, "jfh.apk").delete();
        ServicesJobTest.forgetFileProviderRoots();

        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED on the all-files op means the app has no storage access when the upgrade is
        // tapped.
        shadowOf(appOps).setMode("android:manage_external_storage", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainNewActivity main = start();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        StandIn.tap(StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级"));
        // no storage access yet, and this Android never grants the legacy storage permissions: the app
        // opens the all-files access page; the user grants it there and comes back
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // The grant is set before the return, and the result code does not decide anything: on
        // return the screen finds access and starts the download even with RESULT_CANCELED.
        shadowOf(appOps).setMode("android:manage_external_storage", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(ask, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        // The wait ends only once the file has bytes and the completion toast has shown.
        StandIn.waitFor(() -> new File(downloads, "jfh.apk").length() > 0
                && "更新完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void upgradeDownloadsTheApkThroughOkGoAndOpensTheInstaller() throws Exception {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "9999");
        // the device: the download folder sits on its external storage, storage access granted
        File downloads = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ShadowEnvironment.addExternalDir(downloads.getParent());
        // All three storage permissions are granted, so the upgrade goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        new File(downloads, "jfh.apk").delete();
        ServicesJobTest.forgetFileProviderRoots();

        start();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.tap(StandIn.findText(dialog.getWindow().getDecorView(), "立即升级"));
        // Tapping 立即升级 closes the dialog and the 正在下载... toast shows at once.
        assertFalse(dialog.isShowing());
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the install intent it finds; other activities
        // started by the launch are drained and skipped until an ACTION_VIEW one appears.
        Intent[] install = new Intent[1];
        StandIn.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // the stand-in's APK (queryNewestAppInfo's clientDownloadUrl) is on disk and handed to the installer
        assertEquals("stand-in apk", new String(Files.readAllBytes(Paths.get(StaticData.INSTALL_AND_DOWNLOAD_LOCATION, "jfh.apk")),
                StandardCharsets.UTF_8));
        // The installer gets a content URI from the app's file provider with read permission
        // granted, rather than a file path.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.fensaro.jf.mobile.MyFileProvider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backPressedTwiceWithinTwoSecondsLeavesTheApp() {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        MainNewActivity main = start();
        Application app = RuntimeEnvironment.getApplication();
        // Draining the queue means any started activity checked later comes from the back presses.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // The first press only shows the toast and leaves the screen running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // after two seconds the first press no longer counts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // the second press in time goes to the launcher and ends the process (held here)
        SecurityManager old = System.getSecurityManager();
        // This manager allows everything except exit, which it turns into a SecurityException
        // carrying the status, so the exit call returns control to the test instead of ending the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The old manager is restored in finally so later tests run without this one.
            System.setSecurityManager(old);
        }
        // Status 0 and the HOME intent show the press in time sent the user to the launcher before
        // the exit call.
        assertEquals("exit 0", exit);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutOnMineGoesBackHomeAndReloadsTheProjectsPageWithoutTheLogin() throws Exception {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        // After login the start sets a jfh-jwt cookie for the site.
        StandIn.login(server);
        MainNewActivity main = start();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertTrue(CookieManager.getInstance().getCookie(".company.example").contains("jfh-jwt=at-"));
        main.findViewById(R.id.mine_animal_rl).performClick();
        // With a login, Mine switches the pager to page 3 instead of opening login.
        assertEquals(3, pager.getCurrentItem());
        WebView web = main.findViewById(R.id.web_view);
        // Loading about:blank first means the URL checked below can only come from the reload
        // after logout.
        web.loadUrl("about:blank");

        // MineFragment posts 1006; MainNewActivity leaves the Mine tab and reloads the web tab
        StandIn.tap(StandIn.findText((android.view.View) main.findViewById(R.id.login_out).getParent(), "退出登录"));
        // The logout handling runs on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("https://mobile.company.example/projects.html", shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(".company.example");
        // The jfh-jwt cookie is gone after logout, while the yjCity cookie stays.
        assertFalse(cookies.contains("jfh-jwt"));
        assertTrue(cookies.contains("yjCity="));
    }
}
