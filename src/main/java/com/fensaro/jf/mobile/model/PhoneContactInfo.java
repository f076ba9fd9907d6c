package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "PHONE_CONTACT_INFO".
 * A phone-book entry matched against the accounts: status "0" not registered (invite),
 * "1" registered (add as friend), "2" already a friend; jid of the account when registered.
 */
public class PhoneContactInfo implements java.io.Serializable {

    private Long id;
    private String name;
    private String phone;
    private String status;
    private String jid;

    public PhoneContactInfo() {
    }

    public PhoneContactInfo(Long id) {
        this.id = id;
    }

    public PhoneContactInfo(Long id, String name, String phone, String status, String jid) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.status = status;
        this.jid = jid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    // CUSTOM

}
