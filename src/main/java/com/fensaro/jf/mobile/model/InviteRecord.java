package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "INVITE_RECORD".
 * An invitation the user sent: the account, e-mail or phone invited (target), its display name, status
 * ("0" invited, "1" registered), when it was sent, and the jid once registered.
 */
public class InviteRecord implements java.io.Serializable {

    private Long id;
    private String target;
    private String name;
    private String status;
    private Long time;
    private String jid;

    public InviteRecord() {
    }

    public InviteRecord(Long id) {
        this.id = id;
    }

    public InviteRecord(Long id, String target, String name, String status, Long time, String jid) {
        this.id = id;
        this.target = target;
        this.name = name;
        this.status = status;
        this.time = time;
        this.jid = jid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    // CUSTOM

}
