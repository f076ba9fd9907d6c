package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "STAGE_POINT".
 */
public class StagePoint implements java.io.Serializable {

    private String sid;

    public StagePoint() {
    }

    public StagePoint(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    // CUSTOM

}
