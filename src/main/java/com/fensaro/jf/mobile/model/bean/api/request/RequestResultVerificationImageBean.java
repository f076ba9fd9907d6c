/*
 * Holds three strings named data, token and type for a verification image result request, with one
 * getter and setter each and no checks.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestResultVerificationImageBean implements Serializable {
    /**
     * All three fields default to null until they are set.
     */
    private String data;
    private String token;
    private String type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
