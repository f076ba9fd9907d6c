package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "CONVERSATION_GROUP".
 */
public class ConversationGroup implements java.io.Serializable {

    private String jid;

    public ConversationGroup() {
    }

    public ConversationGroup(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    // CUSTOM

}
