/*
 * Holds a third-party id, a code and a third-party type for a third-party login request, all as
 * strings.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class ThirdLoginBean implements Serializable {
    private String thirdPartyId;
    /**
     * code is stored as given, with no check or expiry handling in this class. All three fields
     * default to null.
     */
    private String code;
    private String thirdPartyType;

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(String thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }
}
