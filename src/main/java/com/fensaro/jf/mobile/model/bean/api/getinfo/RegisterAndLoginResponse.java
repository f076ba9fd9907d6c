/*
 * Holds a refresh token and a JWT string with plain accessors; both stay null until set, and
 * nothing here checks their form or expiry.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class RegisterAndLoginResponse implements Serializable {
    private String refreshToken;
    private String jwtToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }
}
