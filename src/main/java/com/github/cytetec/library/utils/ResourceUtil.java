/*
 * Converts a string-array resource into a list that can be resized.
 */
package com.github.cytetec.library.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceUtil {

    /** 字符串数组资源转为 List */
    public static List<String> stringArrayToList(Context context, int resId) {
        // The result is copied into an ArrayList because Arrays.asList returns a fixed-size list,
        // so callers can add to or remove from it.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(resId)));
    }
}
