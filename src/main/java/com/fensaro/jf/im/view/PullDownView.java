/*
 * Pull-to-refresh container that stacks its children vertically, with a header inflated at index
 * 0, and rests scrolled down by the header's height so the header sits out of view. startTopScroll
 * animates the scroll to 0 to reveal the header. onRefreshComplete hides it again, either at once
 * or after a delay that leaves the header visible for a while after the reveal animation. The
 * topScrolling flag and scrollStartTime link these two calls. Touch gestures are only observed
 * after initOnGestureListenr supplies a listener.
 */
package com.fensaro.jf.im.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.fensaro.jf.mobile.R;

import unnamed.TimeUtils;
import unnamed.ScrollBackRunnable;

/**
 * 下拉刷新
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PullDownView extends FrameLayout {

    /**
     * Measured header height, refreshed on every layout; it is also the resting scrollY that hides
     * the header.
     */
    private int topViewHeight;

    private Scroller scroller;

    private View headerView;

    private GestureDetector gestureDetector;

    /**
     * True from startTopScroll until restoreTop; it blocks a second reveal and tells
     * onRefreshComplete whether there is anything to hide.
     */
    private boolean topScrolling;

    private long scrollStartTime;

    private android.view.GestureDetector.OnGestureListener gestureListener;

    // 为true时禁用顶部刷新
    private boolean closeTopAllowed = false;

    public GestureDetector.OnGestureListener getGestureListener() {
        return gestureListener;
    }

    /**
     * Until this is called gestureDetector stays null and dispatchTouchEvent skips it.
     */
    public void initOnGestureListenr(GestureDetector.OnGestureListener gestureListener) {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        this.gestureListener = gestureListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new AccelerateInterpolator());
    }

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The header is inflated once and put at index 0 so the stacking loop below places it
        // above all other children.
        if (headerView == null) {
            headerView = inflate(getContext(), R.layout.view_refresh_in_header, null);
            addView(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Children are placed one after another from y 0 by measured height, ignoring top padding;
        // for example a 120 px header and an 800 px list get tops 0 and 120.
        int top_ = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            childView.layout(getPaddingLeft(), top_, getWidth() - getPaddingRight(), top_ + childHeight);
            top_ += childHeight;
            // After the last child the view scrolls to the header height; this runs on every
            // layout pass, so any relayout puts the scroll back at the hidden position.
            if (i == childCount - 1) {
                topViewHeight = headerView.getMeasuredHeight();
                scrollTo(0, topViewHeight);
            }
        }
    }

    public void startTopScroll() {
        if (closeTopAllowed) {
            return;
        }
        if (topScrolling) {
            return;
        }
        topScrolling = true;
        scrollStartTime = TimeUtils.currentTimeMillis();
        // Animates scrollY from topViewHeight down to 0 over 300 ms with accelerating speed;
        // postInvalidate starts the frames that computeScroll then drives.
        scroller.startScroll(0, topViewHeight, 0, -topViewHeight, 300);
        postInvalidate();
    }

    public void onRefreshComplete(Runnable task) {
        // With no reveal in progress the task runs at once and the scroll is left alone.
        if (!topScrolling) {

            if (task != null) {
                task.run();
            }
            return;
        }
        // Example: completion 100 ms after the start gives 300 - 100 = 200 > 0, so the runnable is
        // posted with a delay of 600 - 100 = 500 ms, which is 300 ms after the animation ends;
        // from 300 ms on, the header is hidden immediately.
        long time = TimeUtils.currentTimeMillis() - scrollStartTime;
        if (300 - time > 0) {
            postDelayed(new ScrollBackRunnable(this, task), 300 + 300 - time);
        } else {
            restoreTop();
            if (task != null) {
                task.run();
            }
        }
    }

    private void restoreTop() {
        topScrolling = false;
        // Aborting first stops computeScroll from moving the view again after the jump back.
        scroller.abortAnimation();
        scrollTo(0, topViewHeight);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset is true while the animation runs; each frame copies the position and
        // asks for another redraw until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    /**
     * When true, startTopScroll does nothing, so topScrolling stays false and onRefreshComplete
     * just runs its task.
     */
    public void setIsCloseTopAllowRefersh(boolean isClose) {
        closeTopAllowed = isClose;
    }
}
