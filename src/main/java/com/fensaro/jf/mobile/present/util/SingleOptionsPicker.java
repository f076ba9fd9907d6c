/*
 * Shows strings as a one-column AlertDialog list. A tap closes the dialog and reports the row
 * index as options1, with options2 and options3 always 0.
 */
package com.fensaro.jf.mobile.present.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A one-column options picker: shows the options as a list and reports the chosen index.
 */
public class SingleOptionsPicker {

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static void openOptionsPicker(Activity activity, List<String> list, OnPickerOptionsClickListener listener) {
        // A one-element array lets the click lambda reach the dialog, which is created after the
        // lambda, so it can pass the dialog's ListView as the view argument.
        AlertDialog[] shown = new AlertDialog[1];
        shown[0] = new AlertDialog.Builder(activity)
                .setItems(list.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(which, 0, 0, shown[0].getListView());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
