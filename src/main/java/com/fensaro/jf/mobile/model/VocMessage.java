/*
 * Holds one VOC_MESSAGE row, which has only a Long key; null means no row id has been assigned
 * yet.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "VOC_MESSAGE".
 */
public class VocMessage implements java.io.Serializable {

    private Long id;

    public VocMessage() {
    }

    public VocMessage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // CUSTOM

}
