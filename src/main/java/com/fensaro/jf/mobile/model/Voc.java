/*
 * Holds one VOC row, whose only column is a text key; the id stays null until set.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "VOC".
 */
public class Voc implements java.io.Serializable {

    private String id;

    public Voc() {
    }

    public Voc(String id) {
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
