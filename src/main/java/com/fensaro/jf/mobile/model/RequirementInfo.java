/*
 * Holds a requirement's id, a body string and the address to open, and is the row type that
 * RequirementInfoDao reads and writes. The String id is the primary key and must be set before
 * insert.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "REQUIREMENT_INFO".
 */
public class RequirementInfo implements java.io.Serializable {

    private String id;
    private String bodyJson;
    private String url;

    public RequirementInfo() {
    }

    public RequirementInfo(String id) {
        this.id = id;
    }

    public RequirementInfo(String id, String bodyJson, String url) {
        this.id = id;
        this.bodyJson = bodyJson;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    /** 点开需求时打开的地址 */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // CUSTOM

}
