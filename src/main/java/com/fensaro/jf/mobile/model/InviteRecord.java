package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "INVITE_RECORD".
 */
public class InviteRecord implements java.io.Serializable {

    private Long id;

    public InviteRecord() {
    }

    public InviteRecord(Long id) {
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
