/*
 * Helpers for the emoji panel: counting emoji directories, reading screen width and converting dp
 * to pixels.
 */
package com.rockerhieu.emojicon.emoji.utils;

import android.content.Context;

import java.io.File;

/**
 * 表情面板用到的尺寸和目录工具。
 */
public class Utils {

    /** 目录下子目录的个数（每个子目录是一组大表情）；目录不存在为 0 */
    public static int getDirCount(String path) {
        // A null path or a non-directory gives null from listFiles, and the count stays 0. Only
        // subdirectories are counted, not files.
        File[] dirs = path == null ? null : new File(path).listFiles();
        int count = 0;
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidthPixels(context);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 6dp at density 2.75 is 16.5, plus
        // 0.5 gives 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
