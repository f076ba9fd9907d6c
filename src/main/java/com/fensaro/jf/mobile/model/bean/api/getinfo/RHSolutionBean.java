/*
 * Holds one solution summary, with @SerializedName binding snake_case JSON keys to camelCase
 * fields. Its keys are the same ones RHCaseSchemeBean reads into identically named fields, so one
 * response can fill either class. It does not implement Serializable, unlike the other beans here,
 * so Java serialization of it, or of a serializable object that holds it, throws
 * NotSerializableException.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

public class RHSolutionBean {
    @SerializedName("solution_name")
    private String solutionName;

    @SerializedName("solution_desc")
    private String solutionDesc;

    /**
     * solution_type_name is a String[] here but a List<String> in RHCaseSchemeBean; Gson fills
     * either from the same JSON array.
     */
    @SerializedName("solution_type_name")
    private String[] solutionTags;

    @SerializedName("quoted_price")
    private float quotedPrice;

    @SerializedName("comp_name")
    private String solutionSupplier;

    @SerializedName("solution_icon")
    private String solutionIcon;

    @SerializedName("uuid")
    private String uuid;

    /**
     * The accessors follow the field name originldSec while the JSON key stays originIdSec, so
     * renaming the field does not change what is parsed.
     */
    @SerializedName("originIdSec")
    private String originldSec;

    @SerializedName("originSource")
    private int originSource;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSolutionName() {
        return solutionName;
    }

    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    public String getSolutionDesc() {
        return solutionDesc;
    }

    public void setSolutionDesc(String solutionDesc) {
        this.solutionDesc = solutionDesc;
    }

    public String[] getSolutionTags() {
        return solutionTags;
    }

    public void setSolutionTags(String[] solutionTags) {
        this.solutionTags = solutionTags;
    }

    public float getQuotedPrice() {
        return quotedPrice;
    }

    public void setQuotedPrice(float quotedPrice) {
        this.quotedPrice = quotedPrice;
    }

    public String getSolutionSupplier() {
        return solutionSupplier;
    }

    public void setSolutionSupplier(String solutionSupplier) {
        this.solutionSupplier = solutionSupplier;
    }

    public String getSolutionIcon() {
        return solutionIcon;
    }

    public void setSolutionIcon(String solutionIcon) {
        this.solutionIcon = solutionIcon;
    }

    public String getOriginldSec() {
        return originldSec;
    }

    public void setOriginldSec(String originldSec) {
        this.originldSec = originldSec;
    }

    public int getOriginSource() {
        return originSource;
    }

    public void setOriginSource(int originSource) {
        this.originSource = originSource;
    }
}
