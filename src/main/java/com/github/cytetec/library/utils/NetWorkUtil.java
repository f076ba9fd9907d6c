/*
 * Holds the application context set by init, so isNetworkConnected needs no argument. Before init
 * is called it returns false.
 */
package com.github.cytetec.library.utils;

import android.content.Context;

import com.github.cytetec.library.netstatus.NetUtils;

/**
 * 无参的网络判断；应用启动时 init 传入 Application
 */
public class NetWorkUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkConnected() {
        return appContext != null && NetUtils.isNetworkAvailable(appContext);
    }
}
