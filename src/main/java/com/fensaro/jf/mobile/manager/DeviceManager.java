/*
 * Answers device and network questions through static methods and turns system connectivity
 * broadcasts into NetworkChangedEvent posts on EventBus. Broadcasts arrive only after onAppStart
 * registers this receiver for CONNECTIVITY_ACTION on the CoreApp instance. The network checks
 * query ConnectivityManager on every call without caching, so each result reflects the moment of
 * the call.
 */
package com.fensaro.jf.mobile.manager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fensaro.jf.mobile.core.CoreApp;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.NetworkChangedEvent;
import unnamed.NetworkListener;

public class DeviceManager extends BroadcastReceiver implements NetworkListener {

    /**
     * Lower-case so it can be compared with the lower-cased manufacturer, which makes the match
     * ignore case.
     */
    private static String xiaomiName = "xiaomi";
    private static String huaweiName = "huawei";

    public static boolean hasWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CoreApp.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts; a connecting state or a missing Wi-Fi interface gives
        // false.
        return networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
    }

    public static boolean hasMobileNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CoreApp.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
    }

    public static boolean hasNetwork() {
        // Wi-Fi is checked first; the mobile interface is queried only when Wi-Fi is not
        // connected.
        return hasWifi() || hasMobileNetwork();
    }

    /**
     * 判断是2G,3G,4G,其他
     *
     * @return 0:其他 2：2G 3：3G 4：4G
     */
    public static int getMobileNetworkType() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CoreApp.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int netType = 0;
        // A missing mobile interface returns 0, the same as an unrecognised subtype.
        if (mNetworkInfo == null) {
            return netType;
        }
        // The mobile link's connection state is not checked here; getMobileNetWorkString tests
        // hasMobileNetwork before calling this.
        int nType = mNetworkInfo.getSubtype();
        switch (nType) {
            // 2G NetWork
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netType = 2;
                break;
            // 3G NetWork
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // api >= 9
            case TelephonyManager.NETWORK_TYPE_EHRPD: // api >= 11
            case TelephonyManager.NETWORK_TYPE_HSPAP: // api >= 13
                netType = 3;
                break;
            // 4G NetWork
            case TelephonyManager.NETWORK_TYPE_LTE: // api >= 11
                netType = 4;
                break;
            // Any subtype not listed above maps to 0.
            default:
                netType = 0;
                break;
        }
        return netType;
    }

    /**
     * @return "wifi" "2G" "3G" "4G" "未知" "noNetWork"
     */
    public static String getMobileNetWorkString() {
        // Wi-Fi wins when both links are up; for example, Wi-Fi plus LTE returns "wifi".
        if (hasWifi()) {
            return "wifi";
        } else if (hasMobileNetwork()) {
            // Each comparison calls getMobileNetworkType again, so each branch re-reads the
            // subtype.
            if (getMobileNetworkType() == 2) {
                return "2G";
            } else if (getMobileNetworkType() == 3) {
                return "3G";
            } else if (getMobileNetworkType() == 4) {
                return "4G";
            } else {
                return "未知";
            }
        } else {
            return "noNetWork";
        }
    }

    public static boolean has2G3G4GNetwork() {
        // True for any recognised 2G, 3G or 4G subtype, without checking whether the mobile link
        // is connected.
        return getMobileNetworkType() == 2 || getMobileNetworkType() == 3 || getMobileNetworkType() == 4;
    }

    @Override
    public void onAppStart() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        CoreApp.getInstance().registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity broadcasts are forwarded; the event carries no data, so subscribers
        // re-query the state, for example with hasNetwork.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetworkChangedEvent());
        }
    }

    public static String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) CoreApp.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        // A null device id is reported as "-1".
        return telephonyManager.getDeviceId() == null ? "-1" : telephonyManager.getDeviceId();
    }

    public static boolean isGenymotionEmulator() {
        // Exact, case-sensitive match, unlike the vendor checks below.
        return "Genymotion".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean isXiaoMi() {
        return xiaomiName.equals(android.os.Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isHuaWei() {
        return huaweiName.equals(android.os.Build.MANUFACTURER.toLowerCase());
    }

    public static String getDeviceModelAndVersion() {
        // For example, model "X1" on release "9" gives "X1,systemversion:9".
        String deviceInfomation = android.os.Build.MODEL + ",systemversion:" + android.os.Build.VERSION.RELEASE;
        return deviceInfomation;
    }

    /**
     * Returns the name of the running process with the given pid, or null when the process list is
     * unavailable or no process matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static boolean isCMCC() {
        String netWorkOperator = getNetworkOperatorName();
        // Compares the operator's display name exactly, so a differently written name gives false.
        return "中国移动".equals(netWorkOperator);
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tmgr = (TelephonyManager) CoreApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tmgr.getNetworkOperatorName();
    }

    /**
     * Reads the mobile-data switch by calling getMobileDataEnabled through reflection on the
     * ConnectivityManager's runtime class; any failure in the lookup or the call leaves the result
     * false.
     */
    public static boolean getMobileDataEnabled() {
        ConnectivityManager ConnectivityManager = (ConnectivityManager) CoreApp.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean isMobileDataEnable = false;
        try {
            Class<?> cmClass = Class.forName(ConnectivityManager.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            // setAccessible lets the call go through even when the method is not public.
            method.setAccessible(true);
            isMobileDataEnable = (Boolean) method.invoke(ConnectivityManager);
        }catch (Exception e) {
        }
         return isMobileDataEnable;
    }
}
