/*
 * Drives the service through Robolectric's ServiceController: creating it must attach the floating
 * bar to a window and set the shared static markModeEnabled flag. Two clicks on the switch button
 * then toggle the flag off and back on, each with its own toast. A move event repositions the bar,
 * and destroying the service detaches it.
 */
package com.bratador.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.WindowManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * MarkService, started as a service: the floating bar turns mark mode on, its button switches
 * between marking and browsing, dragging moves the bar, stopping removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkServiceTest {

    @Test
    public void floatingBarSwitchesMarkModeAndFollowsTheFinger() {
        // The flag is static and outlives single tests, so it is reset first; otherwise the true
        // check after create() could pass on a value left by an earlier run.
        GlobalState.markModeEnabled = false;
        ServiceController<MarkService> controller = Robolectric.buildService(MarkService.class).create();
        MarkService service = controller.get();
        assertTrue(GlobalState.markModeEnabled);
        assertNotNull(service.floatLayout.getParent());

        service.floatLayout.findViewById(R.id.open_switch).performClick();
        assertFalse(GlobalState.markModeEnabled);
        assertEquals("退出圈选", ShadowToast.getTextOfLatestToast());
        service.floatLayout.findViewById(R.id.open_switch).performClick();
        assertTrue(GlobalState.markModeEnabled);
        assertEquals("启动圈选", ShadowToast.getTextOfLatestToast());

        int width = service.floatLayout.getMeasuredWidth();
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500f, 300f, 0);
        service.floatLayout.dispatchTouchEvent(move);
        WindowManager.LayoutParams lp = service.layoutParams;
        // The bar is centred horizontally under the finger. With x at 500 and a measured width of
        // 120, for example, lp.x becomes 500 - 60 = 440.
        assertEquals(500 - width / 2, lp.x);

        controller.destroy();
        assertEquals(null, service.floatLayout.getParent());
    }
}
