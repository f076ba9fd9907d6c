/*
 * Holds one bid-winning case record that Gson reads from JSON. Each @SerializedName binds a
 * snake_case key to a renamed Java field, for example case_code to caseId2 and info_level to
 * caseLevel. Its keys are a subset of those RHCaseSupplierBean declares as field names, so the
 * same record can be read into this compact form. Keys absent from the JSON leave object fields
 * null and numeric fields at zero.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java serialization derives one from the class shape, so
 * adding, removing or retyping a field makes copies written earlier unreadable.
 */
public class RHCaseBean implements Serializable {

    @SerializedName("uuid")
    private String caseId1;//案例UUID

    @SerializedName("case_code")
    private String caseId2;//案例ID

    @SerializedName("case_name")
    private String caseName;//案例名称

    @SerializedName("owned_item_name")
    private String[] caseTags;//案例标签

    @SerializedName("object")
    private String[] caseContents;//案例内容

    @SerializedName("winbid")
    private String[] caseSupplier;//中标供应商

    @SerializedName("bid_winning_amount")
    private double casePrice;//中标金额

    @SerializedName("publish_time")
    private String caseTime;//中标时间

    @SerializedName("info_level")
    private int caseLevel;//中标类型

    private String specifiedCompType;

    @SerializedName("pur_unit_name")
    private String[] purUnitNames;//采购人名称

    public String getCaseId1() {
        return caseId1;
    }

    public void setCaseId1(String caseId1) {
        this.caseId1 = caseId1;
    }

    public String getCaseId2() {
        return caseId2;
    }

    public void setCaseId2(String caseId2) {
        this.caseId2 = caseId2;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    /**
     * Returns the array itself rather than a copy, so changes a caller makes to its elements show
     * up in the bean.
     */
    public String[] getCaseTags() {
        return caseTags;
    }

    public void setCaseTags(String[] caseTags) {
        this.caseTags = caseTags;
    }

    public String[] getCaseContents() {
        return caseContents;
    }

    public void setCaseContents(String[] caseContents) {
        this.caseContents = caseContents;
    }

    public String[] getCaseSupplier() {
        return caseSupplier;
    }

    public void setCaseSupplier(String[] caseSupplier) {
        this.caseSupplier = caseSupplier;
    }

    public double getCasePrice() {
        return casePrice;
    }

    public void setCasePrice(double casePrice) {
        this.casePrice = casePrice;
    }

    public String getCaseTime() {
        return caseTime;
    }

    public void setCaseTime(String caseTime) {
        this.caseTime = caseTime;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public void setCaseLevel(int caseLevel) {
        this.caseLevel = caseLevel;
    }

    public String getSpecifiedCompType() {
        return specifiedCompType;
    }

    public void setSpecifiedCompType(String specifiedCompType) {
        this.specifiedCompType = specifiedCompType;
    }

    public String[] getPurUnitNames() {
        return purUnitNames;
    }

    public void setPurUnitNames(String[] purUnitNames) {
        this.purUnitNames = purUnitNames;
    }
}
