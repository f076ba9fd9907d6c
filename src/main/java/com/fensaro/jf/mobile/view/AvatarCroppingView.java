/*
 * cropFrame supplies the square both for the overlay drawn on every onDraw and for
 * getCroppedImage, which maps it from view coordinates back to bitmap pixels through the inverse
 * image matrix. The frame depends only on the view size, the padding and the fitted image, so the
 * user can't move it.
 */
package com.fensaro.jf.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁头像用的图片视图：图按比例放进视图居中显示，图中间最大的正方形为裁剪框（框外蒙暗）；getCroppedImage 取框里的那部分原图。
 */
public class AvatarCroppingView extends ImageView {

    private final Paint shade = new Paint();
    private final Paint frame = new Paint();

    public AvatarCroppingView(Context context) {
        this(context, null);
    }

    public AvatarCroppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 裁剪框：显示出来的图（在视图内的部分）中间最大的正方形 */
    private RectF cropFrame() {
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        Drawable d = getDrawable();
        if (d != null) {
            RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The image matrix is relative to the padded content area, hence the offset by the
            // padding before intersecting with the view.
            getImageMatrix().mapRect(image);
            image.offset(getPaddingLeft(), getPaddingTop());
            shown.intersect(image);
        }
        // E.g. a 4:3 image fitted into a 1080x1920 view shows as 1080x810 starting at top 555.
        // That gives an 810 square at left 135, top 555.
        float side = Math.min(shown.width(), shown.height());
        float left = shown.centerX() - side / 2f;
        float top = shown.centerY() - side / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF box = cropFrame();
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle's opposite winding cuts it out of the path, so only the area outside
        // the frame is shaded.
        outside.addRect(box, Path.Direction.CCW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(box, frame);
    }

    /** 裁剪框里的那部分原图（视图还没排版时取原图中间的正方形）；没有图时为 null */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        RectF area = new RectF(0, 0, source.getWidth(), source.getHeight());
        if (getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 视图坐标 -> 图的坐标 -> 原图像素
            Matrix toBitmap = new Matrix();
            getImageMatrix().invert(toBitmap);
            // The scale converts drawable units to bitmap pixels, which differ when the drawable
            // is density-scaled: a 2000x1500 bitmap with intrinsic size 1000x750 scales by 2.
            toBitmap.postScale((float) source.getWidth() / d.getIntrinsicWidth(), (float) source.getHeight() / d.getIntrinsicHeight());
            RectF box = cropFrame();
            box.offset(-getPaddingLeft(), -getPaddingTop());
            toBitmap.mapRect(box);
            area.intersect(box);
        }
        // Clamping keeps the square inside the bitmap so createBitmap stays in bounds. Continuing
        // the examples, the 810 box maps to 1500 pixels, giving left 250, top 0.
        int side = Math.max(1, Math.round(Math.min(area.width(), area.height())));
        int left = Math.max(0, Math.min(source.getWidth() - side, Math.round(area.centerX() - side / 2f)));
        int top = Math.max(0, Math.min(source.getHeight() - side, Math.round(area.centerY() - side / 2f)));
        return Bitmap.createBitmap(source, left, top, side, side);
    }
}
