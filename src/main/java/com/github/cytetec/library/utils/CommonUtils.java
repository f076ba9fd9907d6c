/*
 * Converts dp to pixels using the display metrics of the given context, and returns an unrounded
 * float.
 */
package com.github.cytetec.library.utils;

import android.content.Context;
import android.util.TypedValue;

public class CommonUtils {

    /** dp 转像素 */
    public static float dpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
