/*
 * Holds a product name and a cellphone number as strings for a demand request. Neither value is
 * checked or formatted here.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestRHDemandBean implements Serializable {
    private String productName;
    private String cellphone;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
}
