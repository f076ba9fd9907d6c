/*
 * Loads an image from a URL into an ImageView through Glide, tied to the lifecycle of the given
 * context.
 */
package com.github.cytetec.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /** 加载网络图片到 ImageView */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
