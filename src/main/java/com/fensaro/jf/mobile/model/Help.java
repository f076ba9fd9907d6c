package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "HELP".
 */
public class Help implements java.io.Serializable {

    private String id;

    public Help() {
    }

    public Help(String id) {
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
