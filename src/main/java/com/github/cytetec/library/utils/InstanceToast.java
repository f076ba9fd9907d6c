/*
 * Keeps one Toast. Each call cancels the previous one and shows the new message at once, using the
 * application context.
 */
package com.github.cytetec.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 单例提示：连续调用时替换正在显示的内容，不排队
 */
public class InstanceToast {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
