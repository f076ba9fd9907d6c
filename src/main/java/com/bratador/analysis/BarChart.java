/*
 * Custom view that draws one bar per value in equal-width slots. Each bar is scaled against the
 * largest value, with the number above it and its label below. setData swaps the arrays and
 * redraws. animate either redraws at full height or runs a half-second animator that raises
 * progress from 0 to 1 and redraws each frame.
 */
package com.bratador.analysis;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点击量柱状图：每个日期一根柱，高度按最大值等比，柱下写日期、柱上写数值。
 */
public class BarChart extends View {

    private int[] values = new int[0];
    private String[] labels = new String[0];
    /** 动画进度 0..1，柱高乘以它 */
    private float progress = 1f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#447ed9"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 换数据；null 表示清空 */
    public void setData(int[] values, String[] labels) {
        this.values = values == null ? new int[0] : values;
        this.labels = labels == null ? new String[0] : labels;
        invalidate();
    }

    /** 重画；animated 时柱子从 0 长到实际高度 */
    public void animate(boolean animated) {
        if (!animated) {
            progress = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.length;
        if (n == 0) {
            return;
        }
        // Starting at 1 keeps the division safe when every value is zero or negative; {0, 0} gives
        // max 1 and flat bars.
        int max = 1;
        for (int v : values) {
            max = Math.max(max, v);
        }
        // One text line plus 8px is reserved at the bottom for labels, and the same at the top for
        // the value text.
        float textHeight = textPaint.getTextSize() + 8;
        float chartHeight = getHeight() - 2 * textHeight;
        float slot = (float) getWidth() / n;
        for (int i = 0; i < n; i++) {
            // With height 400 and text size 24, textHeight is 32 and chartHeight 336; a value of 5
            // against a max of 10 at progress 1 gives a bar 168px tall.
            float barHeight = chartHeight * values[i] / max * progress;
            // The bar fills the middle half of its slot, leaving a quarter of the slot empty on
            // each side.
            float left = slot * i + slot / 4;
            float right = slot * (i + 1) - slot / 4;
            float bottom = getHeight() - textHeight;
            canvas.drawRect(left, bottom - barHeight, right, bottom, barPaint);
            float center = slot * i + slot / 2;
            canvas.drawText(String.valueOf(values[i]), center, bottom - barHeight - 8, textPaint);
            // When there are fewer labels than values, the later bars get no label.
            if (i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], center, getHeight() - 8, textPaint);
            }
        }
    }
}
