// Stand-in for the Umeng SDK 6.x (com.umeng), which no registry serves in this API: records locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static UMAnalyticsConfig config;
    private static boolean debug;
    /** Events recorded since start (name, or name + params), newest last. */
    public static final List<String> EVENTS = new ArrayList<>();

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig c) {
        config = c;
    }

    public static void setDebugMode(boolean d) {
        debug = d;
    }

    public static void setCatchUncaughtExceptions(boolean b) {
    }

    public static void setSessionContinueMillis(long ms) {
    }

    public static void openActivityDurationTrack(boolean b) {
    }

    public static void enableEncrypt(boolean b) {
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    /**
     * This is empty in this stub, as onPause below is. Umeng uses these two calls to time sessions
     * and page visits.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId + map);
    }

    private static synchronized void record(String s) {
        EVENTS.add(s);
        if (debug) {
            Log.d("MobclickAgent", s);
        }
    }
}
