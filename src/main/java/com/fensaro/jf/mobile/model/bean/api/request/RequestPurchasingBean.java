/*
 * Gathers the details of a purchasing unit for one request: the unit name, a credit code or the
 * no-code alternative, the contact person and phone, a captcha, and the city and province as both
 * codes and names. Each value is a plain mutable field with a getter and setter, and no field is
 * checked against another.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestPurchasingBean implements Serializable {
    private String unitName;
    /**
     * This is a boolean, so it reads false until set. Its getter follows the is-prefix bean
     * convention as isNoCodeFlag.
     */
    private boolean noCodeFlag;
    /**
     * noCodeDesc and noCodeAttachment are stored apart from creditCode, and nothing here clears
     * either side when noCodeFlag changes.
     */
    private String noCodeDesc;
    private String noCodeAttachment;
    private String creditCode;
    private String contactMobile;
    private String contactName;
    /**
     * captcha is held as plain text alongside the rest of the form values.
     */
    private String captcha;
    /**
     * Codes and names are stored side by side, and setting a code does not update its name, so the
     * caller has to keep each pair matching.
     */
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isNoCodeFlag() {
        return noCodeFlag;
    }

    public void setNoCodeFlag(boolean noCodeFlag) {
        this.noCodeFlag = noCodeFlag;
    }

    public String getNoCodeDesc() {
        return noCodeDesc;
    }

    public void setNoCodeDesc(String noCodeDesc) {
        this.noCodeDesc = noCodeDesc;
    }

    public String getNoCodeAttachment() {
        return noCodeAttachment;
    }

    public void setNoCodeAttachment(String noCodeAttachment) {
        this.noCodeAttachment = noCodeAttachment;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
