package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ACTIVITIES".
 */
public class Activities implements java.io.Serializable {

    private Long id;

    public Activities() {
    }

    public Activities(Long id) {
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
