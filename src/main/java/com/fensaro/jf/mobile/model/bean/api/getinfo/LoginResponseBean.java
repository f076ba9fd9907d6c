/*
 * Holds the four strings returned after a login: an access token, a refresh token, a result code
 * and a jointforce value. No method checks resultCode or the token contents, so a response with
 * any result code can still have null tokens.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class LoginResponseBean implements Serializable {
    private String accessToken;
    private String refreshToken;
    private String resultCode;
    private String jointforce;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getJointforce() {
        return jointforce;
    }

    public void setJointforce(String jointforce) {
        this.jointforce = jointforce;
    }
}
