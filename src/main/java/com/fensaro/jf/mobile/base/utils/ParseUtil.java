/*
 * Parses strings to numbers without throwing, logging the failure and returning a fixed fallback:
 * 0.0f for float, -1 for int and 0L for Long.
 */
package com.fensaro.jf.mobile.base.utils;

/**
 * @description: 数据转换工具类
 */
public class ParseUtil {
    public static float parseFloat(String string) {
        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.e("format fail" + e.toString());
            return 0.0f;
        }
    }

    public static int parseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            LogUtil.e("format fail" + e.toString());
        }
        return -1;
    }

    public static Long parseLong(String string) {
        try {
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            LogUtil.e("format fail" + e.toString());
        }
        // A bad or null input returns 0L, which callers cannot tell apart from a real "0".
        return 0L;
    }
}
