/*
 * Reads the status bar height from the system's own dimension resource, looked up by name.
 */
package com.bratador.analysis;

import android.content.res.Resources;

/**
 * 设备信息。
 */
public class DeviceInfo {

    /** 状态栏高度（像素），系统没有该尺寸时为 0 */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
