/*
 * Starts ContainerActivity from an Intent and checks what its base classes set up. These are the
 * content frame, portrait orientation, status-bar colour, and joining and leaving AppManagerUtils'
 * activity stack. It also checks that one Application object answers every getInstance accessor
 * and has stored a device id by the time the test runs.
 */
package com.fensaro.jf.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.fensaro.jf.mobile.MyApplication;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.ContainerActivity;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.core.CoreApp;
import com.github.cytetec.library.utils.AppManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's one Application object and a BaseAppCompatActivity-based screen started by its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void containerActivityShowsItsFrameAndJoinsTheActivityStack() {
        Bundle bundle = new Bundle();
        // The screen reads its extras from the Intent it is built with, so the Bundle is attached
        // before the build.
        bundle.putInt(ContainerActivity.KEY, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtras(bundle);
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        ContainerActivity activity = controller.get();

        View frame = activity.findViewById(ContainerActivity.LAYOUT_ID);
        assertTrue(frame instanceof FrameLayout);
        // The frame with LAYOUT_ID is the first child of the content view.
        assertSame(frame, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // BaseActivity: portrait only, status bar tinted with sr_primary
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The exact ARGB value is compared, so any change to the colour resource fails here.
        assertEquals(0xFF1E6FD9, activity.getWindow().getStatusBarColor());
        // Creating the activity adds it to the shared stack, where findActivity finds it by class.
        assertTrue(AppManagerUtils.activityStack.contains(activity));
        assertSame(activity, AppManagerUtils.getAppManager().findActivity(ContainerActivity.class));

        // finish alone removes it from the stack. The controller then runs the remaining lifecycle
        // steps so the activity does not stay live.
        activity.finish();
        assertFalse(AppManagerUtils.activityStack.contains(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void oneApplicationUnderFourNamesStoresTheDeviceId() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.App);
        assertSame(app, com.App.getInstance());
        assertSame(app, com.fensaro.jf.mobile.App.getInstance());
        assertSame(app, MyApplication.getInstance());
        assertSame(app, CoreApp.getInstance());
        // The device id was saved during application start-up, not by this test.
        String deviceId = SharedPreferencesUtil.getString("deviceId");
        assertNotNull(deviceId);
        assertFalse(deviceId.isEmpty());
    }
}
