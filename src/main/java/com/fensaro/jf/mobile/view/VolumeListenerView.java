/*
 * Draws an animated volume indicator as a stack of horizontal bars that gains one bar every
 * DELAY_MILLIS and wraps back to empty after MAX_COUNT. onVolumeTick advances and reposts a task
 * only while that task is the current pendingTick. Attaching or becoming visible sets and posts
 * pendingTick, while detaching or going GONE clears it, which stops the repost loop.
 */
package com.fensaro.jf.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fensaro.jf.mobile.R;

import unnamed.VolumeAnimationTask;

/**
 * A view to draw voice volume indicator.
 */
public class VolumeListenerView extends View {

    public static final int MAX_COUNT = 6;
    public static final int DELAY_MILLIS = 200;

    private Runnable tickRunnable = new VolumeAnimationTask(this);

    private int barCount = 0;
    private Runnable pendingTick;

    private Paint barPaint = new Paint();

    public VolumeListenerView(Context context) {
        this(context, null);
    }

    public VolumeListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeListenerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        barPaint.setColor(getResources().getColor(R.color.main_green));
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int widthView = getWidth();
        int heightView = getHeight();

        int xLeft = 0;
        int centerY = heightView;

        int half4width = widthView / 2;
        int halfheight = heightView / 13;

        int deltaX = half4width / 6;
        // Each bar is drawn from the left edge, growing longer as it rises
        for (int i = 0; i < barCount; i++) {
            // For a 130 by 120 view, halfheight is 10 and deltaX is 10, so bar 0 covers rows 111
            // to 120 with length 60, and bar 1 ends at row 100 with length 70.
            centerY = heightView - (i * 2 + 2) * halfheight;
            xLeft = half4width + i * deltaX;
            for (int j = 0; j < halfheight; j++) {
                canvas.drawLine(0, centerY - j, xLeft, centerY - j,
                        barPaint);
            }
        }
    }

    public void reset() {
        barCount = 0;
        invalidate();
    }

    public void setMeetingConnectingTheme() {
        barPaint.setColor(getResources().getColor(R.color.meeting_connect));
    }

    public void onVolumeTick(Runnable task) {
        // Any task other than pendingTick is stale and is dropped without being reposted.
        if (pendingTick != task) {
            return;
        }
        // barCount cycles 0 to 6, and from 6 the next value is 7 % 7 = 0.
        barCount = (barCount + 1) % (MAX_COUNT + 1);
        invalidate();
        postDelayed(task, DELAY_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            pendingTick = tickRunnable;
            // Removing first keeps a single chain, since a second chain would make ticks twice as
            // fast.
            removeCallbacks(pendingTick);
            postDelayed(pendingTick, DELAY_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The posted callback is not removed. It fails the check in onVolumeTick and ends.
        pendingTick = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE leaves pendingTick unchanged, so ticking continues unseen.
        if (visibility == GONE) {
            pendingTick = null;
        } else if (visibility == VISIBLE) {
            pendingTick = tickRunnable;
            removeCallbacks(pendingTick);
            postDelayed(pendingTick, DELAY_MILLIS);
        }
    }
}
