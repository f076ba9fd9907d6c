package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Holds code, jfid, registrationId and an int type as request data, each read and replaced through
 * its accessor pair with no checks.
 */
public class AppointmentBody implements Serializable {

    private String code;
    private String jfid;
    private String registrationId;
    /**
     * Primitive int, so an unset type reads as 0 rather than null.
     */
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJfid() {
        return jfid;
    }

    public void setJfid(String jfid) {
        this.jfid = jfid;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
