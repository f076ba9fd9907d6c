/*
 * Holds shared constants: string keys and values for a focus flag, integer codes for authorization
 * results and for location, camera and storage requests, and the download directory, file-provider
 * authority, APK file name and MIME type used when a downloaded package is saved and installed.
 */
package com.fensaro.jf.mobile.staticdata;

import android.os.Environment;

/**
 * 静态常量类
 *
 */

public class StaticData {

    /**
     * 关注标示
     */
    public static final String FOCUS_KEY = "focus";

    public static final String FOCUS_YES = "yes_focus";

    public static final String FOCUS_NO = "no_focus";

    public static final String FOCUS_SHOW = "focus_show";

    public static final String FOCUS_FILE_NAME = "";

    /**
     * 授权值
     */
    public static final int ACCREDIT_SUCCESS = 10;

    public static final int ACCREDIT_FAILED = 11;

    /**
     * The three request codes (200, 300, 400) differ from each other and from the result values 10
     * and 11, so a callback can tell them apart.
     */
    public static final int ACCREDIT_LOCATION = 200;

    public static final int ACCREDIT_CAMERA = 300;

    public static final int ACCREDIT_WRITE_EXTERNAL_STORAGE = 400;

    /**
     * 提取file存储位置
     */
    public final static String INSTALL_AND_DOWNLOAD_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
    public final static String PROVIDER_ID = "com.fensaro.jf.mobile.MyFileProvider";
    public final static String INSTALL_AND_DOWNLOAD_APK_NAME = "jfh.apk";
    /**
     * This is the standard MIME type for Android package archives, which an install intent gives
     * along with the file URI.
     */
    public final static String INSTALL_TYPE = "application/vnd.android.package-archive";
}
