package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * 最新版本信息（prt-citystation/app/service/queryNewestAppInfo）
 */
public class VersionBean implements Serializable {
    private long appVersionCode;
    private String appVersionName;
    private String appDesc;
    private String clientDownloadUrl;

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }
}
