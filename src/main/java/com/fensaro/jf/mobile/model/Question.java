package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "QUESTION".
 */
public class Question implements java.io.Serializable {

    private String id;

    public Question() {
    }

    public Question(String id) {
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
