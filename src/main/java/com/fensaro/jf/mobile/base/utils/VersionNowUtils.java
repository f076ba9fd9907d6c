/*
 * Process-wide singleton that keeps the most recently saved VersionBean in a static field and
 * reads the installed app's version name and code from PackageManager.
 */
package com.fensaro.jf.mobile.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;

/**
 *@name 保存最新版本信息并获取当前应用版本
 */
public class VersionNowUtils {

    private static VersionNowUtils versionNowUtils;

    /**
     * Static, so every caller shares one saved value. It is null until saveVersionBeanData is
     * called.
     */
    private static VersionBean versionBean;

    public static VersionNowUtils getVersionNowUtils(){
        if (versionNowUtils == null){
            synchronized (VersionNowUtils.class){
                if (versionNowUtils == null){
                    versionNowUtils = new VersionNowUtils();
                }
            }
        }
        return versionNowUtils;
    }

    public VersionBean getVersionBeanData() {
        return versionBean;
    }

    public void saveVersionBeanData(VersionBean versionBean) {
        VersionNowUtils.versionBean = versionBean;
    }


    //获取当前版本号
    public String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        //参数一：获取到哪个APP的版本号(程序包名)
        //参数二：获取到版本号的一些信息
        try {
            // Flag 0 requests basic package information, which includes versionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //返回版本号
        return packageInfo.versionName;
    }

    public long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From Android P onward the long version code is read, which includes the major
            // version in its upper bits. Older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure the error is logged and 0 is returned.
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

}
