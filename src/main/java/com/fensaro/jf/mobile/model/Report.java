package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "REPORT".
 */
public class Report implements java.io.Serializable {

    private String id;

    public Report() {
    }

    public Report(String id) {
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
