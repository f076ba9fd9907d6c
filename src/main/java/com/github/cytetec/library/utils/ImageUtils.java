/*
 * Loads a URL into an ImageView with Glide, either as it is or cropped to a circle.
 */
package com.github.cytetec.library.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageUtils {

    /** 加载网络图片；isCircle 为 true 时裁成圆形 */
    public static void displayImgByNet(final ImageView imageView, String url, boolean isCircle) {
        if (!isCircle) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
            return;
        }
        // The bitmap is loaded center-cropped to the view. setResource then shows it through a
        // RoundedBitmapDrawable set to circular, instead of letting the target set the plain
        // bitmap.
        Glide.with(imageView.getContext()).load(url).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circular =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circular.setCircular(true);
                        imageView.setImageDrawable(circular);
                    }
                });
    }
}
