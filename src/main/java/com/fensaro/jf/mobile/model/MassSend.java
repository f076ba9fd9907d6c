/*
 * Row object for the MASS_SEND table, read and written by MassSendDao in the order of its
 * four-argument constructor. id stays null for a new record, and the DAO fills it in with the
 * SQLite row id after insert.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "MASS_SEND".
 */
public class MassSend implements java.io.Serializable {

    private Long id;
    private String content;
    private String receivers;
    /**
     * Stored in an INTEGER column. Nothing here sets it, so callers provide the value.
     */
    private Long createDate;

    public MassSend() {
    }

    public MassSend(Long id) {
        this.id = id;
    }

    public MassSend(Long id, String content, String receivers, Long createDate) {
        this.id = id;
        this.content = content;
        this.receivers = receivers;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    // CUSTOM

}
