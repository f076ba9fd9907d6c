/*
 * Adds a quoted-price range filter to the inherited list request, which Gson writes under the key
 * quoted_price.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestRHSolutionListBean extends RequestRHRelatedListBean {

    @SerializedName("quoted_price")
    private String quotedPriceRange;

    public String getQuotedPriceRange() {
        return quotedPriceRange;
    }

    public void setQuotedPriceRange(String quotedPriceRange) {
        this.quotedPriceRange = quotedPriceRange;
    }

    /**
     * Prints only quotedPriceRange; fields inherited from RequestRHRelatedListBean do not appear.
     */
    @Override
    public String toString() {
        return "RequestRHSolutionListBean{" +
                "quotedPriceRange='" + quotedPriceRange + '\'' +
                '}';
    }
}
