/*
 * Holds a mobile number, an SMS captcha and a user country string for an SMS login request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSmsLoginBean implements Serializable {
    /**
     * userCountry is free text stored apart from mobile, so the number is not combined with any
     * country value here.
     */
    private String userCountry;
    private String captcha;
    private String mobile;

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
