/*
 * Getter-only holder of three strings with no setters or constructor. The fields are filled only
 * by reflection, such as JSON mapping, and otherwise read null.
 */
package com.fensaro.jf.mobile.model.home;

/**
 * 项目网页通过 jfhJsBridge.openAttachFile 传来的附件：地址、文件名、类型（pdf/txt/png…）
 */
public class AttachBean {

    private String fileUrl;
    private String fileName;
    private String endCode;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getEndCode() {
        return endCode;
    }
}
