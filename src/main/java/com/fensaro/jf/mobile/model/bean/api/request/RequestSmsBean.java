/*
 * Carries the fields of an SMS or verification request as plain String properties, each with a
 * getter and setter. There is no constructor and no validation, so every field starts null and
 * holds exactly what the caller sets. Some fields cover overlapping ideas, such as mobile and
 * telephone or verifyRCode and sig, but nothing in the class links them: each setter writes only
 * its own field, and the caller decides which ones to fill.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

public class RequestSmsBean {
    private String mobile; // 手机号码
    private String userCountry;// 手机区号,CN代表+86
    /**
     * Stored as text, so the codes in the comment are passed as the strings "1" and "2", not as
     * numbers.
     */
    private String captchaType;// 验证类型，1是滑动验证 2是图片验证
    private String verifyRCode;// sig（captchaType=1用）或者ownerfieldValue（不用）
    private String smsType;    // 短信类型 4.文件中心扫码登录验证码  5.云课扫码登录验证码
    private String plant;       // 加密串
    private String verifyCodeType;
    /**
     * Separate from verifyRCode, whose comment says it holds the sig when captchaType is 1;
     * setting one does not fill the other.
     */
    private String sig;
    private String telephone;
    private String validateCode;
    private String token;
    private String type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public String getVerifyRCode() {
        return verifyRCode;
    }

    public void setVerifyRCode(String verifyRCode) {
        this.verifyRCode = verifyRCode;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getPlant() {
        return plant;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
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
