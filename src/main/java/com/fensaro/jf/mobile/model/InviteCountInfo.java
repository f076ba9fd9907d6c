/*
 * Serializable greenDAO entity holding only a nullable Long id. The DAO stores the row id in it
 * after an insert.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "INVITE_COUNT_INFO".
 */
public class InviteCountInfo implements java.io.Serializable {

    private Long id;

    public InviteCountInfo() {
    }

    public InviteCountInfo(Long id) {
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
