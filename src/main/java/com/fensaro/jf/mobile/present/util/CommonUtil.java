/*
 * Adds two helpers to the inherited base utilities.
 */
package com.fensaro.jf.mobile.present.util;

/**
 * 与 com.fensaro.jf.mobile.base.utils.CommonUtil 是同一套工具（状态栏颜色、验证码倒计时、
 * 防重复点击、手机号/邮箱校验、数字字体、千分位），这里沿用它的实现。
 */
public class CommonUtil extends com.fensaro.jf.mobile.base.utils.CommonUtil {

    /**
     * dp 转 px（四舍五入）。
     */
    public static int dip2px(android.content.Context context, float dpValue) {
        // Adding 0.5 before truncation rounds the result, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏设为给定的颜色值（不是资源 id，例如随滚动渐变的 Color.argb），darkText 时用深色字。
     */
    public static void setStatusBarColor2(android.app.Activity activity, int color, boolean darkText) {
        // The base call applies the text-colour choice with a transparent colour resource. The
        // next line then replaces that colour with the raw value.
        setStatusBarColor(activity, android.R.color.transparent, darkText);
        activity.getWindow().setStatusBarColor(color);
    }
}
