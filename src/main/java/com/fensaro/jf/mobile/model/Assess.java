package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ASSESS".
 */
public class Assess implements java.io.Serializable {

    private Long id;

    public Assess() {
    }

    public Assess(Long id) {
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
