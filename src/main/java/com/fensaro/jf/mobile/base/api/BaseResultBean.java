/*
 * Generic response envelope that Gson fills by reflection. It holds four string metadata fields
 * and a payload, recData. The type T of the payload comes from the type the caller deserializes
 * into, for example BaseResultBean<List<X>>. Getters and setters only read and write fields and
 * check nothing.
 */
package com.fensaro.jf.mobile.base.api;

import com.google.gson.annotations.SerializedName;

/**
 * http请求的基础类
 */

public class BaseResultBean<T> {
    private String token;
    private String methodCode;
    private String reqTime;
    private String versionNo;

    /**
     * Gson leaves this null when the JSON has no recData key, so callers must allow for a missing
     * payload.
     */
    @SerializedName("recData")
    private T recData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public T getRecData() {
        return recData;
    }

    public void setRecData(T recData) {
        this.recData = recData;
    }
}
