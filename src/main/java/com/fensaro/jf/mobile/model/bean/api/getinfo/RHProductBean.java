/*
 * Holds one product: a name, an image URL string, a uuid and a second name, all null until set and
 * none validated.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class RHProductBean implements Serializable {
    private String productName;
    private String productImgUrl;
    private String uuid;
    /**
     * productName2 is independent of productName, and nothing fills one from the other, so a
     * caller wanting a fallback must choose it.
     */
    private String productName2;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductName2() {
        return productName2;
    }

    public void setProductName2(String productName2) {
        this.productName2 = productName2;
    }
}
