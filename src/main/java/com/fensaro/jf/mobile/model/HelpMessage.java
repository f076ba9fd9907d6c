package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "HELP_MESSAGE".
 */
public class HelpMessage implements java.io.Serializable {

    private Long id;

    public HelpMessage() {
    }

    public HelpMessage(Long id) {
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
