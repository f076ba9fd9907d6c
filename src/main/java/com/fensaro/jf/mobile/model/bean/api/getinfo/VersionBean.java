/*
 * Describes an app version: an int code, a display name, a description and a download URL, all
 * stored as given.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class VersionBean implements Serializable {
    /**
     * An int, so versions can be compared numerically, where 12 > 9 holds; comparing version names
     * as strings would put "10" before "9".
     */
    private int appVersionCode;
    private String clientDownloadUrl;
    private String appVersionName;
    private String appDesc;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }

    public void setClientDownloadUrl(String clientDownloadUrl) {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
