package com.fensaro.jf.mobile.p04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.fensaro.jf.mobile.p09.StandIn;
import com.github.cytetec.library.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubs.apiserver.ApiServer;

/**
 * MainNewActivity's shell: the bottom bar switches tabs, Mine asks a logged-out user to log in,
 * bus events switch tabs, the version check offers a newer version only, and agreeing to the
 * privacy policy starts analytics and push.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "20");
    }

    private static MainNewActivity start() {
        return Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
    }

    @Test
    public void bottomBarSwitchesTabsAndMineAsksForLogin() throws Exception {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        MainNewActivity main = start();
        ViewPager pager = main.findViewById(R.id.vp_main);
        main.findViewById(R.id.source_animal_rl).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the tab's animation has to end before another tab takes a click
        main.findViewById(R.id.svg_img_source).setVisibility(android.view.View.GONE);
        main.findViewById(R.id.mine_animal_rl).performClick();
        Intent login = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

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
        server.store().find("versions", "appClientType", "1").addProperty("appVersionCode", "9999");
        start();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本号 V2.0.0", ((TextView) dialog.findViewById(R.id.home_dialog_new_version_tv)).getText().toString());
        dialog.findViewById(R.id.home_dialog_version_cancel_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameOrOlderVersionShowsNoDialogButThePrivacyConsent() throws Exception {
        MainNewActivity main = start();
        // the consent dialog comes after the version answer
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.findViewById(R.id.tv_agreement_agree) != null);
        consent.findViewById(R.id.tv_agreement_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtil.getIsAgreePolicy(main));
        // InitSensorsDataSDKReceiver got the broadcast: push registered this device, and its id is
        // the one JPushUserInfo hands out
        String id = main.getSharedPreferences("jpush_standin", 0).getString("registration_id", null);
        assertTrue(id != null && !id.isEmpty());
        assertEquals(id, JPushUserInfo.getRegistrationID(main));
    }
}
