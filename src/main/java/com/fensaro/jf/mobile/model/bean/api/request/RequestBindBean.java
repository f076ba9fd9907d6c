/*
 * Gathers a mobile number, an SMS code, and a third-party id with its type, all as strings set one
 * by one. Nothing makes sure all four are set before use, so any left unset stays null.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestBindBean implements Serializable {
    private String mobile;
    private String thirdPartyId;
    private String smsCode;
    /**
     * Free text, not an enum, so any string is accepted as the type.
     */
    private String thirdPartyType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(String thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }
}
