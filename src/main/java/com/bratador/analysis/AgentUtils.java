/*
 * Static helpers for the analytics code: the current page name read from GlobalState, the fixed
 * all-pages name and a connectivity check.
 */
package com.bratador.analysis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 埋点 SDK 的小工具：页面名、网络是否可用。
 */
public class AgentUtils {

    /** "所有页面"范围用的页面名 */
    public static final String ALL_PAGES = "*";

    /** 当前页面名（圈选时所在的页面） */
    public static String getCurrentPageName() {
        return GlobalState.currentPage;
    }

    public static String getAllPagesName() {
        return ALL_PAGES;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, and so does no active network or one
        // not yet connected.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
