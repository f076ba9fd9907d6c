/*
 * Writes log lines under one fixed tag. Each message is prefixed with the simple class name and
 * method of the code that called i, d or e, which is found by reading the current thread's stack.
 */
package com.fensaro.jf.mobile.base.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "SXLog";

    private static String baseBuildHead() {
        // Index 4 depends on an exact call depth: reached only through i, d or e, it lands on the
        // logging caller, and an extra wrapper layer would name the wrong frame.
        StackTraceElement thisMethodStack = Thread.currentThread().getStackTrace()[4];
        String className = thisMethodStack.getClassName();
        String method = thisMethodStack.getMethodName();
        // Keeps the text after the last dot, so com.example.LoginActivity becomes LoginActivity.
        className = className.substring(className.lastIndexOf(".") + 1);
        String head = "" + className + " -> monthod(" + method + "): ";
        return head;
    }

    public static void i(String msg) {
        Log.i(TAG, baseBuildHead() + msg);

    }

    public static void d(String msg) {
        Log.d(TAG, baseBuildHead() + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, baseBuildHead() + msg);
    }
}
