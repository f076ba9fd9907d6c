package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "PHONE_CONTACT_INFO".
 */
public class PhoneContactInfo implements java.io.Serializable {

    private Long id;

    public PhoneContactInfo() {
    }

    public PhoneContactInfo(Long id) {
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
