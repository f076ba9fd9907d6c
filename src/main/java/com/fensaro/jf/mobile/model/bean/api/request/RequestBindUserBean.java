/*
 * Collects the fields of a unit-binding request. These are a unit name, a credit code, contact
 * name and mobile, a captcha, and an attachment string. There is also region data at province,
 * city, area and city-station level, each kept as a code plus a name. Every accessor reads or
 * writes one field without checks, so the bean neither keeps codes and names in step nor validates
 * any value.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestBindUserBean implements Serializable {
    private String unitName;
    private String creditCode;
    /**
     * Defaults to false. Nothing here links it to creditCode, noCodeDesc or noCodeAttachment, so
     * setting the flag neither clears nor requires any of them.
     */
    private boolean noCodeFlag;
    private String noCodeDesc;
    /**
     * City, province, area and city-station each have a separate code and name; a setter changes
     * only its own half, so updating cityCode leaves cityName as it was.
     */
    private String cityName;
    private String cityCode;
    private String contactName;
    private String contactMobile;
    /**
     * Plain text; the bean checks neither length nor characters.
     */
    private String captcha;
    private String cityStationCode;
    private String cityStationName;
    private String provinceCode;
    private String provinceName;
    private String areaCode;
    private String areaName;
    /**
     * A single string, so at most one attachment value goes with the request.
     */
    private String noCodeAttachment;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    /**
     * Uses the is-prefix for the boolean, so under JavaBeans naming the property is noCodeFlag.
     */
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCityStationCode() {
        return cityStationCode;
    }

    public void setCityStationCode(String cityStationCode) {
        this.cityStationCode = cityStationCode;
    }

    public String getCityStationName() {
        return cityStationName;
    }

    public void setCityStationName(String cityStationName) {
        this.cityStationName = cityStationName;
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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getNoCodeAttachment() {
        return noCodeAttachment;
    }

    public void setNoCodeAttachment(String noCodeAttachment) {
        this.noCodeAttachment = noCodeAttachment;
    }
}
