/*
 * Wraps a single captchaType, which must be given at construction and can later be replaced
 * through the setter; no no-argument constructor is declared.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

public class RequestVerificationImageBean {
    private String captchaType;

    public RequestVerificationImageBean(String captchaType) {
        this.captchaType = captchaType;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }
}
