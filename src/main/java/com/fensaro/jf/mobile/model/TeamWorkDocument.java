package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TEAM_WORK_DOCUMENT".
 */
public class TeamWorkDocument implements java.io.Serializable {

    private String id;

    public TeamWorkDocument() {
    }

    public TeamWorkDocument(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // CUSTOM

}
