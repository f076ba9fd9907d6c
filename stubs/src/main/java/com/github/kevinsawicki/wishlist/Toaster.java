// Stand-in for kevinsawicki wishlist's Toaster (only an apklib is served): shows a Toast on the activity's UI thread.
package com.github.kevinsawicki.wishlist;

import android.app.Activity;
import android.widget.Toast;

public class Toaster {

    private static void show(final Activity activity, final String message, final int duration) {
        if (activity == null || message == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), message, duration).show();
            }
        });
    }

    public static void showShort(Activity activity, String message) {
        show(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, String message) {
        show(activity, message, Toast.LENGTH_LONG);
    }
}
