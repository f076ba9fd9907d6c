/*
 * Gesture callbacks for AutoHideSoftInputLinearLayout. Any scroll asks the layout's hide listener
 * to hide the keyboard, and so does a single tap unless the layout forbids tap handling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fensaro.jf.im.view.AutoHideSoftInputLinearLayout;

/**
 * AutoHideSoftInputLinearLayout 的手势：滑动时收起键盘；点一下也收起，除非该布局禁了点击（点击留给里面的控件）。
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final AutoHideSoftInputLinearLayout layout;

    public GestureListener(AutoHideSoftInputLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        hide();
        // Both callbacks return false, so the detector does not report the gesture as handled.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!layout.isForbidenTabEvent()) {
            hide();
        }
        return false;
    }

    private void hide() {
        // A layout with no hide listener set makes both gestures a no-op.
        if (layout.getHideListener() != null) {
            layout.getHideListener().hide();
        }
    }
}
