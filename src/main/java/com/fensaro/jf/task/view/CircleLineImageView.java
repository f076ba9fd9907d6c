/*
 * Extends CircleImageView with optional vertical lines drawn above and below the circle, centred
 * horizontally and stopping lineGap pixels short of the vertical midpoint. The two flags are read
 * only in onDraw. The setters do not invalidate, so a change appears at the next redraw.
 */
package com.fensaro.jf.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleLineImageView extends CircleImageView {
    private boolean topLineVisible;
    private boolean bottomLineVisible;

    public CircleLineImageView(Context context) {
        super(context);
    }

    public CircleLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Density is truncated to a whole pixel count, e.g. 1.5 gives 1 and 3.0 gives 3, setting
        // how many 1-pixel columns form the line.
        int dp = (int)getResources().getDisplayMetrics().density;
        for(int i = 0; i < dp; ++i) {
            // The last column is skipped when its index exceeds 1. Density 2 draws columns 0 and
            // 1, density 3 also draws only 0 and 1, and density 4 draws 0 to 2.
            if(i == dp-1) {
                if(i > 1) {
                    continue;
                }
            }

            // Columns start half the width to the left of centre, e.g. width 100 and dp 3 gives x
            // = 49 and 50.
            int x = getWidth() / 2 - dp / 2 + i;
            if(topLineVisible) {
                canvas.drawLine(x, 0, x, getHeight() / 2 - lineGap, linePaint);
            }
            if(bottomLineVisible) {
                canvas.drawLine(x, getHeight() / 2 + lineGap, x, getHeight(), linePaint);
            }
        }
    }

    public boolean isTopLineVisible() {
        return topLineVisible;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public boolean isBottomLineVisible() {
        return bottomLineVisible;
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
    }
}
