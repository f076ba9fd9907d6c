/*
 * Starts the two services the way their callers do and checks what each one leaves behind. Both
 * tests first point the app at the test server and clear the in-memory login. The token test seeds
 * tokens from the server's store, registers a binder for the bind and polls until the stored
 * access token changes. The update test seeds a version record, runs the old update check, takes
 * the service intent it produced, drives that service by hand and polls its notification until the
 * finished text appears.
 */
package com.fensaro.jf.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fensaro.jf.mobile.MainActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.service.RefreshTokenService;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The two services as their callers start them: MainActivity binds RefreshTokenService, which swaps
 * the stored refresh token at once; the old update check starts UpgradeDownloadService, which
 * downloads the APK and offers to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() {
        StandIn.pointAt(server);
        UserController.clearLoginInfo();
    }

    @Test
    public void mainActivityBindsRefreshTokenServiceWhichSwapsTheToken() throws Exception {
        // Logging the account in on the server's store yields a real accessToken and refreshToken
        // pair, which are saved as if an earlier session had stored them.
        JsonObject tokens = server.store().login(server.store().account("13800000001"));
        // The old access token is kept so the wait below can detect the moment it is replaced.
        String oldAccess = tokens.get("accessToken").getAsString();
        SharedPreferencesUtil.saveAccessToken(oldAccess);
        SharedPreferencesUtil.saveRefreshToken(tokens.get("refreshToken").getAsString());
        Application app = RuntimeEnvironment.getApplication();

        // the system creates the service and hands MainActivity its binder when it binds
        IBinder binder = Robolectric.buildService(RefreshTokenService.class).create().get()
                .onBind(new Intent(app, RefreshTokenService.class));
        // Robolectric hands a service connection only a binder registered for that component, so
        // the service is created first and its onBind result is registered before MainActivity
        // binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RefreshTokenService.class), binder);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The intent the activity sent for the service is read back from the application shadow.
        assertEquals(RefreshTokenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The swap happens asynchronously, so the test waits until the stored access token differs
        // from the one saved above.
        StandIn.waitFor(() -> !oldAccess.equals(SharedPreferencesUtil.getAccessToken()));
        // The new values are checked only by prefix, because the server generates their exact
        // content.
        assertTrue(SharedPreferencesUtil.getAccessToken().startsWith("at-"));
        assertTrue(SharedPreferencesUtil.getJointForce().startsWith("jf-"));
    }

    @Test
    public void updateCheckStartsTheDownloadServiceWhichSavesTheApkAndOffersInstall() throws Exception {
        JsonObject v = new JsonObject();
        // The version number is set high enough that the check finds it newer than the app and
        // goes on to start the download.
        v.addProperty("version", "99.0.1");
        v.addProperty("description", "新版本");
        // The APK address lives on the same server, so the download is served from the test's own
        // store.
        v.addProperty("url", server.baseUrl() + "app/download/app.apk");
        server.store().add("old.versions", v);
        Application app = RuntimeEnvironment.getApplication();
        // Granting the request-package-installs permission lets the flow reach the install offer
        // instead of stopping at the permission.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        // This must run before anything in the test uses FileProvider, so the roots are read from
        // this test's storage folder.
        forgetFileProviderRoots();
        new UpdateManager().checkUpdate();
        // A one-slot array lets the lambda keep the intent it polled, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(UpgradeDownloadService.class.getName(), started[0].getComponent().getClassName());
        VersionInfo info = (VersionInfo) started[0].getSerializableExtra("versionInfo");

        // Robolectric does not run started services by itself, so the service is built with the
        // captured intent and driven through onCreate and onStartCommand, with flags 0 and start
        // id 1.
        Robolectric.buildService(UpgradeDownloadService.class, started[0]).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String done = "解放号最新安装包已下载完成，点击安装";
        String text = null;
        // The loop polls up to 100 times at 100 ms intervals, about ten seconds in total. A
        // missing notification counts as not yet done.
        for (int i = 0; i < 100 && !done.equals(text); i++) {
            Thread.sleep(100);
            Notification n = shadowOf(nm).getNotification(UpgradeDownloadService.NOTICE_ID);
            text = n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertEquals(done, text);
        assertTrue(UpgradeDownloadService.isDownloaded());
        File apk = new File(info.getAPKFileName());
        // The saved file must hold exactly the bytes the server served for the APK address.
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // tapping the notification opens the installer on that file
        Intent install = shadowOf(shadowOf(nm).getNotification(UpgradeDownloadService.NOTICE_ID).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * FileProvider keeps the roots it read (external storage included) for the whole JVM, while each
     * Robolectric test has its own external storage folder: start from this test's device.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map inside FileProvider, reached by reflection. If the field
        // is absent, the declared ReflectiveOperationException fails the test instead of leaving
        // the roots stale.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
