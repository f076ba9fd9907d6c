/*
 * Carries three strings, a result code, an access token and jointforce, each stored and read as
 * given. The result code is a String, so callers must compare it as text rather than as a number.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class RefreshTokenBean implements Serializable {
    private String resultCode;
    private String accessToken;
    private String jointforce;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getJointforce() {
        return jointforce;
    }

    public void setJointforce(String jointforce) {
        this.jointforce = jointforce;
    }
}
