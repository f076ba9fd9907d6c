/*
 * Scroller subclass that ignores the duration callers pass and always uses scrollDuration, with a
 * quintic ease-out curve. initViewPagerScroll swaps this instance into a ViewPager by reflection.
 * Because the duration is read at each scroll, setScrollDuration takes effect whether it is called
 * before or after the swap.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 让 ViewPager 翻页动画用设定的时长（换掉它内部的 Scroller）。
 */
public class ViewPagerScroller extends Scroller {

    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // f(t) = (t−1)^5 + 1, so f(0)=0, f(1)=1 and f(0.5)≈0.97: almost all of the
                // movement happens early.
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        });
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped in favour of scrollDuration, which is 250 ms unless
        // changed.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Replaces the ViewPager's private mScroller field. If that field cannot be found or
            // set, the error is logged and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            Logger.e("ViewPagerScroller.initViewPagerScroll error", e);
        }
    }
}
