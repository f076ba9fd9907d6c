/*
 * Holds one version-check result as plain fields and derives where its installer file is stored
 * locally.
 */
package com.fensaro.jf.mobile.model;

/**
 * 版本检查的结果：版本号、说明、安装包地址与 SHA-1、是否强制升级。
 */
public class VersionInfo implements java.io.Serializable {

    private String version;
    private String description;
    private String url;
    private String sha1;
    /**
     * force is a primitive, so a new instance starts with false.
     */
    private boolean force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /** 安装包的本地文件：下载目录下 jf-版本号.apk */
    public String getAPKFileName() {
        // Joins the download directory with the version; for example, version 2.3.1 gives a path
        // ending in jf-2.3.1.apk. When version is unset, string concatenation writes null as text,
        // which gives jf-null.apk.
        return new java.io.File(unnamed.AppConfig.getDownloadDir(), "jf-" + version + ".apk").getAbsolutePath();
    }
}
