/*
 * Holds one row of the LIGHT_APP table. LightAppDao binds and reads its fields in the same order
 * as the all-args constructor. It also has helpers that turn an appId into a chat address and
 * back. toFromId appends a fixed lightapp domain to the id, and getAppidByFromId drops everything
 * from the first '@' and parses the rest, so the two round-trip for numeric ids.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "LIGHT_APP".
 */
public class LightApp implements java.io.Serializable {

    /**
     * Primary key of the table, supplied by the caller, since the DAO does not write an insert row
     * id back into this field.
     */
    private Long appId;
    private String appName;
    private String appDescribe;
    private String appPicUrl;
    private String owner;
    private String publicApp;
    private String isAccredit;
    /**
     * Nullable three-state flag, stored by the DAO as 1, 0 or SQL NULL.
     */
    private Boolean top;
    private Integer unReadCount;

    public LightApp() {
    }

    public LightApp(Long appId) {
        this.appId = appId;
    }

    /**
     * Argument order matches the column order that LightAppDao.readEntity passes in.
     */
    public LightApp(Long appId, String appName, String appDescribe, String appPicUrl, String owner, String publicApp, String isAccredit, Boolean top, Integer unReadCount) {
        this.appId = appId;
        this.appName = appName;
        this.appDescribe = appDescribe;
        this.appPicUrl = appPicUrl;
        this.owner = owner;
        this.publicApp = publicApp;
        this.isAccredit = isAccredit;
        this.top = top;
        this.unReadCount = unReadCount;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDescribe() {
        return appDescribe;
    }

    public void setAppDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public String getAppPicUrl() {
        return appPicUrl;
    }

    public void setAppPicUrl(String appPicUrl) {
        this.appPicUrl = appPicUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPublicApp() {
        return publicApp;
    }

    public void setPublicApp(String publicApp) {
        this.publicApp = publicApp;
    }

    public String getIsAccredit() {
        return isAccredit;
    }

    public void setIsAccredit(String isAccredit) {
        this.isAccredit = isAccredit;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    // CUSTOM
    /** 轻应用会话的 jid："&lt;appId&gt;@lightapp.im.example" */
    public static String toFromId(Long appId) {
        // Plain string concatenation, so appId 42 gives 42, then '@', then the lightapp domain.
        return appId + "@lightapp.im.example";
    }

    public static String toFromId(String appId) {
        return appId + "@lightapp.im.example";
    }

    /** 由轻应用会话的 jid 取 appId；不是数字时为 null */
    public static Long getAppidByFromId(String fromId) {
        if (fromId == null) {
            return null;
        }
        // Only the text before the first '@' is parsed, and with no '@' the whole string is tried.
        // So "42" and the jid of 42 both give 42, while an empty prefix or letters give null
        // through the caught NumberFormatException.
        int at = fromId.indexOf('@');
        try {
            return Long.valueOf(at >= 0 ? fromId.substring(0, at) : fromId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 置顶（top 为空时不置顶） */
    public boolean isTop() {
        return top != null && top;
    }

}
