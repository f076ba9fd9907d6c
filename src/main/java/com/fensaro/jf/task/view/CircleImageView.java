/*
 * Clips the drawn image to a circle centered in the view. The radius is half of the smaller padded
 * dimension. The clip path is rebuilt on every size change and wrapped around the normal ImageView
 * drawing, so scaling and drawable handling stay with the superclass.
 */
package com.fensaro.jf.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成居中的圆。lineGap 为圆的半径，linePaint 供子类在圆外画线。
 */
public class CircleImageView extends ImageView {

    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int lineGap;
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 100x80 view with 10 px padding on every side gives min(80, 60) / 2 = 30 px
        // radius, centered at (50, 40).
        lineGap = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, lineGap, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from applying to anything drawn after this
        // call, such as a subclass drawing with linePaint outside the circle.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
