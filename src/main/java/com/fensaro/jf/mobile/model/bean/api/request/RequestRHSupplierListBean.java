/*
 * Adds the same register_capital range filter as the purchaser list request on top of
 * RequestRHRelatedListBean, passing the range string on as given.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestRHSupplierListBean extends RequestRHRelatedListBean {

    @SerializedName("register_capital")
    private String registerCapitalRange;

    public String getRegisterCapitalRange() {
        return registerCapitalRange;
    }

    public void setRegisterCapitalRange(String registerCapitalRange) {
        this.registerCapitalRange = registerCapitalRange;
    }
}
