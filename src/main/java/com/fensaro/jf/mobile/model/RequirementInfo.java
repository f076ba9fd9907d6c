package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "REQUIREMENT_INFO".
 */
public class RequirementInfo implements java.io.Serializable {

    private Long id;
    private String bodyJson;

    public RequirementInfo() {
    }

    public RequirementInfo(Long id) {
        this.id = id;
    }

    public RequirementInfo(Long id, String bodyJson) {
        this.id = id;
        this.bodyJson = bodyJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    // CUSTOM

}
