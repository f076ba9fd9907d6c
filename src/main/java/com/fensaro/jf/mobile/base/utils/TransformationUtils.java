/*
 * Glide target that shows the loaded bitmap and then sets the ImageView's height so the image
 * keeps its aspect ratio at the view's current width.
 */
package com.fensaro.jf.mobile.base.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * @name 图片自适应自定义工具类
 *
 */

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        float imageWidth = (float) (target.getWidth() * 0.1);
        // The two 0.1 factors cancel, so ratio equals view width divided by bitmap width. For
        // example, a 1080-wide view with a 540x300 bitmap gives ratio 2 and a height of 600. A
        // view not yet laid out has width 0, which gives a height of 0.
        float ratio = imageWidth / (float) (bitmapWidth * 0.1);
        int imageHeight = (int) (bitmapHeight * ratio);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.height = imageHeight;
        target.setLayoutParams(lp);
    }
}
