/*
 * Static helpers that check whether a package is installed on the device and convert a size in a
 * given unit to whole pixels using the system display metrics.
 */
package com.fensaro.jf.mobile.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.List;

/**
 * APP工具类
 * 获取app中所有的已安装应用信息
 * 屏幕密度适应方案
 *
 */
public class AppUtils {

    /**
     * 判断某个应用程序是否安装在手机上
     */
    public static boolean isAvilible(Context context, String packageName) {

        //获取包管理者
        final PackageManager packageManager = context.getPackageManager();

        //获取手机上的所有已安装的应用程序 0代表默认的方式获取应用信息
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        //逐一比较已安装应用程序的包名（忽略大小写）
        for (PackageInfo packageInfo : packageInfoList) {
            // The match ignores case, so "A.B" counts as installed when "a.b" is, and the scan
            // stops at the first hit.
            if(packageInfo.packageName.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }


    /**
     * 适配px
     * @param unit 原尺寸单位 px dp
     * @param size 原单位下的尺寸
     */
    public static int getPixels(int unit,float size){
        //px dp  size设置的尺寸
        int pixels = (int)TypedValue.applyDimension(unit,size,Resources.getSystem().getDisplayMetrics());
        // unit is one of the TypedValue.COMPLEX_UNIT_* constants; the float result is truncated,
        // e.g. 3 dp at density 1.5 gives 4.5 and returns 4.
        return pixels;
    }
}
