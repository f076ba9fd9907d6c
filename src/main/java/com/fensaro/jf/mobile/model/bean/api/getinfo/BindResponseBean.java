/*
 * Carries five string values, three of them named as tokens; every field starts null, and the
 * accessors store and return values unchanged.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

public class BindResponseBean {

    private String appJwtToken;
    private String appRefreshToken;
    private String thirdPartyId;
    private String jwtToken;
    private String jointforce;


    public String getJointforce() {
        return jointforce;
    }

    public void setJointforce(String jointforce) {
        this.jointforce = jointforce;
    }

    public String getAppJwtToken() {
        return appJwtToken;
    }

    public void setAppJwtToken(String appJwtToken) {
        this.appJwtToken = appJwtToken;
    }

    public String getAppRefreshToken() {
        return appRefreshToken;
    }

    public void setAppRefreshToken(String appRefreshToken) {
        this.appRefreshToken = appRefreshToken;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }
}
