/*
 * Sends the user to update this app. It tries a fixed list of nine app-market package ids in order
 * and opens this app's details page in the first one installed. Otherwise it opens the given
 * download address in a browser. Market launches are wrapped in a catch; the browser launch is
 * not.
 */
package com.fensaro.jf.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateApkByAppStore {



    public static void UpdateApk(Context context,String url) {

        // 应用宝 com.tencent.android.qqdownloader
        // 360应用市场 com.qihoo.appstore
        // 百度应用市场 com.baidu.appsearch
        // 小米应用商店 com.xiaomi.market
        // 豌豆荚 com.wandoujia.phoenix2
        // 华为应用商店 com.huawei.appmarket
        // 安智市场 cn.goapk.market
        // Oppo应用商店com.heytap.market
        // vivo 应用商店 com.bbk.appstore

        List<String> appStoreList = new ArrayList<>();
        appStoreList.add("com.tencent.android.qqdownloader");
        appStoreList.add("com.qihoo.appstore");
        appStoreList.add("com.baidu.appsearch");
        appStoreList.add("com.xiaomi.market");
        appStoreList.add("com.wandoujia.phoenix2");
        appStoreList.add("com.huawei.appmarket");
        appStoreList.add("cn.goapk.market");
        appStoreList.add("com.heytap.market");
        appStoreList.add("com.bbk.appstore");
        // List order is the priority: the first installed market wins and the method returns, even
        // if launching it then fails.
        for (String packname:appStoreList) {
            if (isAvilible(context, packname)) {
                launchAppDetail(context, "com.fensaro.jf.mobile", packname);
                return;
            }
        }
        //都没有安装应用市场时，通过浏览器打开下载地址
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http://")||url.contains("https://")) {
                launchAppWeb(context, url);
            }
        }

    }

     /**
     *判断一个软件包是否存在APP
     */
    private static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            // Collects every installed package name; contains() below is an exact, case-sensitive
            // match, unlike AppUtils.isAvilible.
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }


    /**
     * 打开APP的详情界面
     * @param context
     */
    private static void launchAppDetail(Context context,String appPkg,String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no activity handling the intent, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 跳转浏览器
     * @param context
     */
    private static void launchAppWeb(Context context,String target) {
        Uri uri = Uri.parse(target);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No NEW_TASK flag and no catch here, so from a non-Activity context, or with no browser,
        // the exception reaches UpdateApk's caller.
        context.startActivity(intent);
    }



}
