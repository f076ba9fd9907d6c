/*
 * Holds five related-record values keyed supplier, case, purchaser, solution and product, which
 * Gson reads from JSON.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RHRelatedCountBean implements Serializable {

    /**
     * Each value is a String, so a numeric JSON value arrives as its literal text, like "42";
     * callers parse it before doing arithmetic.
     */
    @SerializedName("supplier")
    private String supplier;

    @SerializedName("case")
    private String thecase;

    @SerializedName("purchaser")
    private String purchaser;

    @SerializedName("solution")
    private String solution;

    @SerializedName("product")
    private String product;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getThecase() {
        return thecase;
    }

    public void setThecase(String thecase) {
        this.thecase = thecase;
    }

    public String getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(String purchaser) {
        this.purchaser = purchaser;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
