/*
 * A scroll view that forwards every scroll-position change, with the new and previous offsets, to
 * one optional listener after the framework's own handling.
 */
package com.fensaro.jf.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView：每次滚动都把新旧位置报给 ScrollViewListener（项目页用它决定吸顶 tab 的显示）。
 */
public class SpringScrollView extends ScrollView {

    /**
     * Receives the view itself, so one listener can tell several scroll views apart; x and y are
     * the new offsets, oldX and oldY the previous ones.
     */
    public interface ScrollViewListener {
        void onScrollChanged(SpringScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public SpringScrollView(Context context) {
        super(context);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass runs first so the view's own scroll bookkeeping is done before the
        // listener reacts; with no listener set, changes are simply not reported.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
