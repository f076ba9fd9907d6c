/*
 * Plain serializable record pairing an openId with a jid, mapped to one table row by QAVMemberDao;
 * openId is the primary key, so it must be set before the record is inserted.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "QAVMEMBER".
 */
public class QAVMember implements java.io.Serializable {

    private String openId;
    private String jid;

    public QAVMember() {
    }

    public QAVMember(String openId) {
        this.openId = openId;
    }

    public QAVMember(String openId, String jid) {
        this.openId = openId;
        this.jid = jid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    // CUSTOM

}
