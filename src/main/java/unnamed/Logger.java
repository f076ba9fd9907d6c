/*
 * Static logging helpers that write to logcat under the single tag jf.
 */
package unnamed;

import android.util.Log;

/**
 * 老版本的日志工具：调试信息和错误都写到 logcat，标签 "jf"。
 */
public class Logger {

    public static final String TAG = "jf";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, String detail) {
        // Joins the two strings with no separator.
        Log.e(TAG, msg + detail);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
