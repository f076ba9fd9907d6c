/*
 * Adds a register-capital range filter to the inherited list request, which Gson writes under the
 * key register_capital as an unparsed string.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestRHPurchaserListBean extends RequestRHRelatedListBean {

    @SerializedName("register_capital")
    private String registerCapitalRange;

    public String getRegisterCapitalRange() {
        return registerCapitalRange;
    }

    public void setRegisterCapitalRange(String registerCapitalRange) {
        this.registerCapitalRange = registerCapitalRange;
    }
}
