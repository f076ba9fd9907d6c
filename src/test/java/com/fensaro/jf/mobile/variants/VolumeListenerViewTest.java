/*
 * Checks VolumeListenerView's bar animation by stepping Robolectric's main looper in multiples of
 * DELAY_MILLIS and reading the private bar counter after each step. The counter rises by one per
 * tick, wraps to zero after MAX_COUNT, holds while the view is hidden and is cleared by reset();
 * repeated visibility calls must not add ticks. A last test ties GlobalState.markModeEnabled to
 * AopInterceptor.getStartMarkStatus().
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bratador.analysis.AopInterceptor;
import com.bratador.analysis.GlobalState;
import com.fensaro.jf.mobile.view.VolumeListenerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The meeting volume indicator grows one bar every 200 ms up to six and starts over; it stops when
 * hidden and reset() empties it. The SDK's mark mode is the one MarkService switches.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeListenerViewTest {

    /**
     * Reads the private barCount through reflection; the generic getField result is unboxed to int
     * here.
     */
    private static int bars(VolumeListenerView v) {
        return ReflectionHelpers.getField(v, "barCount");
    }

    @Test
    public void barsGrowEveryTickWrapAfterSixAndStopWhenHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeListenerView view = new VolumeListenerView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VolumeListenerView.DELAY_MILLIS));
        assertEquals(1, bars(view));
        // Five more delays make six ticks in all, the count at which bars equals MAX_COUNT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5L * VolumeListenerView.DELAY_MILLIS));
        assertEquals(VolumeListenerView.MAX_COUNT, bars(view));
        // The seventh tick wraps the count back to zero rather than going past MAX_COUNT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VolumeListenerView.DELAY_MILLIS));
        assertEquals(0, bars(view));

        view.setVisibility(View.GONE);
        // Three delays pass while GONE and the count stays at zero, so no tick runs while hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3L * VolumeListenerView.DELAY_MILLIS));
        assertEquals(0, bars(view));
        view.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * VolumeListenerView.DELAY_MILLIS));
        // Two delays after showing it again give two bars, counting up from the zero it held.
        assertEquals(2, bars(view));
        view.reset();
        assertEquals(0, bars(view));
    }

    @Test
    public void showingItAgainKeepsOneTickEveryDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeListenerView view = new VolumeListenerView(activity);
        // shown before it is attached, again while visible, and again right after hiding it
        view.setVisibility(View.VISIBLE);
        activity.setContentView(view);
        view.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Four visibility calls were made, yet one delay yields exactly one bar and the next
        // exactly two; a duplicated tick would have doubled these.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VolumeListenerView.DELAY_MILLIS));
        assertEquals(1, bars(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VolumeListenerView.DELAY_MILLIS));
        assertEquals(2, bars(view));
    }

    @Test
    public void markModeIsTheOneTheFloatingBarSwitches() {
        // markModeEnabled is a static field shared by every test in the JVM; the last assignment
        // here leaves it false.
        GlobalState.markModeEnabled = true;
        assertEquals(true, AopInterceptor.getStartMarkStatus());
        GlobalState.markModeEnabled = false;
        assertEquals(false, AopInterceptor.getStartMarkStatus());
    }
}
