/*
 * Opens a local file in an external viewer by firing an ACTION_VIEW intent whose MIME type is
 * looked up from the file's extension. The caller's context starts the activity, so it must be
 * able to resolve a matching app.
 */
package com.fensaro.jf.mobile.common.wps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class OpenFileByWps {

    public static void openFile(Context mContext, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 23) { // 24
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // Needed when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeTypeFromFile(file));
        mContext.startActivity(intent);
    }

    private static String getMimeTypeFromFile(File file) {
        String mime = "*/*";
        String name = file.getName();
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex > 0) {
            String fileType = name.substring(dotIndex, name.length()).toLowerCase(Locale.getDefault());
            HashMap<String, String> mimeMap = MyMimeMap.getMimeMap();

            if (!TextUtils.isEmpty(fileType) && mimeMap.keySet().contains(fileType)) {
                mime = mimeMap.get(fileType);
            }
        }
        return mime;
    }
}
