/*
 * Wraps Glide image requests so views can load pictures from URLs, resource ids, byte arrays, Uris
 * and files. Each call fixes a look: a placeholder or error image, circular clipping or rounded
 * corners of a set size, and whether caches are used. The circular loaders decode to a Bitmap and
 * draw it through a BitmapImageViewTarget, wrapping it in a RoundedBitmapDrawable and fading the
 * view in with startAnim. The rounded-corner loaders chain a scaling transform with
 * GlideRoundTransform and let Glide set the result. getBitmap stands apart: it downloads a URL
 * synchronously and falls back to the launcher icon.
 */
package com.fensaro.jf.mobile.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fensaro.jf.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @说明:图片加载工具类
 */
public class GlideUtils {


    /**
     * dontAnimate is applied after crossFade, so the image replaces the placeholder without a
     * fade.
     */
    public static void load(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url).crossFade().placeholder(R.mipmap.soft_left_default_new)
                .dontAnimate().into(imageView);
    }

    /**
     * Bare request with no placeholder or error image and default caching; the view keeps its old
     * content until the load finishes.
     */
    public static void loadCustomImageView(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }

    /**
     * picId is shown only when the load fails; the generic default image is shown while it runs.
     */
    public static void load(Context mContext, String url, ImageView imageView, int picId) {
        Glide.with(mContext).load(url).crossFade().error(picId).placeholder(R.mipmap.ic_default)
                .into(imageView);
    }

    /**
     * 加载圆形的图片
     */
    public static void loadRoundCircle(final Context context, String url, final ImageView iv) {
        // The placeholder is whatever drawable the view shows now, so the previous picture stays
        // visible until the new bitmap arrives.
        Glide.with(context).load(url).asBitmap()
                .placeholder(iv.getDrawable())
                .fitCenter()
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The decoded bitmap is wrapped and clipped to a circle by setCircular,
                        // then the view fades in from transparent.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * 加载圆形的图片，不使用缓存
     */

    public static void loadRound(final Context context, String url, final ImageView iv) {

        // Memory and disk caches are both skipped, so every call fetches the URL again and a
        // changed image behind an unchanged URL is shown fresh.
        Glide.with(context).load(url).asBitmap()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不接受磁盘缓存
                .skipMemoryCache(true)
                .fitCenter()
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);

                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }
    /**
     * Same uncached circular pipeline as loadRound, but the source is a drawable resource id.
     */
    public static void loadRoundNow(final Context context, int picId, final ImageView iv) {
        Glide.with(context).load(picId).asBitmap()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不接受磁盘缓存
                .skipMemoryCache(true)
                .fitCenter()
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);

                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }
    /**
     * The body matches loadRoundNow step for step, so the result is also clipped to a circle.
     */
    public static void loadImgNow(final Context context, int picId, final ImageView iv) {
        Glide.with(context).load(picId).asBitmap()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不接受磁盘缓存
                .skipMemoryCache(true)
                .fitCenter()
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }
    /**
     * 加载圆形的图片
     */
    public static void loadRoundByByte(final Context context, byte[] photo, final ImageView iv) {
        // Loads from an in-memory byte array with a fixed user placeholder and default caching,
        // then clips to a circle.
        Glide.with(context).load(photo).asBitmap()
                .placeholder(R.mipmap.icon_default_user_pic)
                .fitCenter()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * 渐显动画
     */
    private static void startAnim(ImageView iv) {
        // Stopping any running fade first makes a quick second load restart from fully transparent
        // instead of continuing the old animation.
        iv.clearAnimation();
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillAfter(true); //动画执行完后是否停留在执行完的状态
        anim.setDuration(300); //动画时间
        anim.setInterpolator(new LinearInterpolator()); //显示效果：线性增长渐变显示
        iv.startAnimation(anim);

    }


    /**
     * Loads a content or file Uri with a cross-fade and the default image as placeholder.
     */
    public static void loadIvFromUri(Context mContext, Uri uri, ImageView imageView) {
        Glide.with(mContext).load(uri).crossFade().placeholder(R.mipmap.ic_default).into(imageView);
    }


    /**
     * Caches are skipped, so a file rewritten at the same path is decoded again; the camera output
     * from PhotoUtil, which always uses the same file name, is one such file.
     */
    public static void loadIvFromFile(Context mContext, File file, ImageView imageView) {
        Glide.with(mContext).load(file).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .crossFade()
                .placeholder(R.mipmap.ic_default).into(imageView);
    }


    /**
     * Transforms run in the order given: FitCenter scales the image into the view first, then
     * GlideRoundTransform rounds it with the value 8.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        int coner = 8;
        Glide.with(context).load(url).crossFade().placeholder(R.mipmap.ic_default).transform(
                new FitCenter(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * Rounding comes only from GlideRoundTransform. The drawable built in setResource is not set
     * circular, so it keeps those corners.
     */
    public static void loadRoundImage(final Context context, int picId, final ImageView iv) {
        int coner = 8;
        Glide.with(context).load(picId).asBitmap()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不接受磁盘缓存
                .skipMemoryCache(true)
                .fitCenter()
                .dontAnimate()
                .transform(new FitCenter(context), new GlideRoundTransform(context, coner))
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * Same rounding as loadRoundImage with a URL, but with the banner image as placeholder.
     */
    public static void loadBannerRoundImage(Context context, String url, ImageView imageView) {
        int coner = 8;
        Glide.with(context).load(url).crossFade().placeholder(R.drawable.home_banner_err_icon).transform(
                new FitCenter(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * 4个圆角
     */
    public static void loadRoundImage4(Context context, String url, ImageView imageView) {
        // CenterCrop fills the whole view and cuts off overflow before the corners are rounded
        // with 4.
        int coner = 4;
        Glide.with(context).load(url).crossFade().placeholder(R.mipmap.ic_default).transform(
                new CenterCrop(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * Same as loadRoundImage4 apart from the news-list placeholder image.
     */
    public static void loadRoundImage5(Context context, String url, ImageView imageView) {
        int coner = 4;
        Glide.with(context).load(url).crossFade().placeholder(R.drawable.home_news_list_er_icon).transform(
                new CenterCrop(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * No placeholder, so the view shows its previous content until the cropped, rounded image
     * arrives.
     */
    public static void loadRoundImageBig5(Context context, String url, ImageView imageView) {
        int coner = 4;
        Glide.with(context).load(url).crossFade()
                .transform(
                        new CenterCrop(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * Builds the same request as loadRoundImageBig5.
     */
    public static void loadRoundImage5s(Context context, String url, ImageView imageView) {
        int coner = 4;
        Glide.with(context).load(url)
                .crossFade()
                .transform(
                        new CenterCrop(context), new GlideRoundTransform(context, coner))
                .into(imageView);
    }

    /**
     * Also identical to loadRoundImageBig5: crop, round with 4, no placeholder.
     */
    public static void loadRoundImage6(Context context, String url, ImageView imageView) {
        int coner = 4;
        Glide.with(context).load(url)
                .crossFade()
                .transform(
                        new CenterCrop(context), new GlideRoundTransform(context, coner))
                .into(imageView);
    }

    /**
     * Uses FitCenter instead of CenterCrop, so the whole image stays visible, possibly with empty
     * bands, before rounding with 4.
     */
    public static void loadRoundImage4FitCenter(Context context, String url, ImageView imageView) {
        int coner = 4;
        Glide.with(context).load(url).crossFade().placeholder(R.mipmap.ic_default).transform(
                new FitCenter(context), new GlideRoundTransform(context, coner)).into(imageView);
    }

    /**
     * Runs the download on the calling thread, so it must be called off the Android main thread.
     * There the connection throws, and the catch returns the launcher icon.
     */
    public static Bitmap getBitmap(String url, Context mContext) {
        try {
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            // Only the connect timeout is set, at 5000 ms; a timeout is caught below and yields
            // the fallback icon.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // Only status 200 is decoded; any other code, for example 404 or 304, returns the
            // launcher icon instead.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                try {
                    // decodeStream returns null when the body is not a decodable image, and that
                    // null is returned to the caller.
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    // Runs after the decode whether it succeeds or throws, so the stream and
                    // connection are released on both paths.
                    inputStream.close();
                    conn.disconnect();
                }
            } else {
                // The fallback is the app's launcher icon decoded from resources.
                Resources res = mContext.getResources();
                Bitmap defaultIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                defaultIcon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                return defaultIcon;
            }
        } catch (Exception e) {
            // Catches a malformed URL, I/O failures and the exceptions above, and falls back to
            // the same launcher icon.
            e.printStackTrace();
            Resources res = mContext.getResources();
            Bitmap defaultIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            defaultIcon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return defaultIcon;
        }

    }
}
