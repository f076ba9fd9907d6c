/*
 * Adds one string parameter, bidPriceRange, to the fields inherited from RequestRHRelatedListBean;
 * Gson maps it to the JSON key bid_winning_amount rather than to its Java name.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * @Title RequestRHCaseListBean
 * 获取方案搜索列表参数
 */
public class RequestRHCaseListBean extends RequestRHRelatedListBean{

    @SerializedName(value = "bid_winning_amount")
    private String bidPriceRange;

    public String getBidPriceRange() {
        return bidPriceRange;
    }

    public void setBidPriceRange(String bidPriceRange) {
        this.bidPriceRange = bidPriceRange;
    }

}
