package com.fensaro.jf.mobile.base.api;

/**
 * 接口返回的外层结构：error 标记出错；载荷在 res（部分接口用 params / buName / resultCode 带回结果），
 * 出错原因在 message 或 notes
 */
public class HttpResult<T> {

    private boolean error;
    private String code;
    private String resultCode;
    private String message;
    private String notes;
    private String params;
    private String buName;
    private T res;

    public boolean isError() {
        return error;
    }

    public String getCode() {
        return code;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNotes() {
        return notes;
    }

    public String getParams() {
        return params;
    }

    public String getBuName() {
        return buName;
    }

    public T getRes() {
        return res;
    }

    public void setRes(T res) {
        this.res = res;
    }
}
