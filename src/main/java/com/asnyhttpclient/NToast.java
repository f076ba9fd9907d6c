/*
 * Shows a short toast, and does nothing when the context is null.
 */
package com.asnyhttpclient;

import android.content.Context;
import android.widget.Toast;

public class NToast {

    public static void shortToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
