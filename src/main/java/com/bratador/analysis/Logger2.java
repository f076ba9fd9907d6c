package com.bratador.analysis;

import android.util.Log;

/**
 * 埋点 SDK 的日志：标签 + 来源类名 + 内容。
 */
public class Logger2 {

    public static void log(String tag, Class<?> from, String message) {
        Log.d(tag, from.getSimpleName() + ": " + message);
    }
}
