/*
 * Stores a company profile as thirteen string fields with matching get/set pairs. Every value,
 * including capital, staff range and the two time fields, is kept as text, so this class does no
 * parsing, formatting or unit handling and accepts any string or null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class EnterpriseInfoBean implements Serializable {
    /**
     * Kept apart from name; the two are set independently and nothing keeps them in step.
     */
    private String ename;
    private String staffNumRange;
    private String taxNumber;
    private String legalPersonName;
    private String regStatus;
    /**
     * Held as a string, so any amount and unit text is stored as given, and sorting or comparing
     * by it would be lexical.
     */
    private String regCapital;
    private String industry;
    /**
     * The accessor names copy this field name exactly, so any rename must change the field and
     * both accessors together.
     */
    private String estiblishTime;
    private String regLocation;
    private String businessScope;
    private String name;
    private String creditCode;
    /**
     * A second time string beside estiblishTime; neither is parsed here and no order between them
     * is enforced.
     */
    private String createTime;

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getStaffNumRange() {
        return staffNumRange;
    }

    public void setStaffNumRange(String staffNumRange) {
        this.staffNumRange = staffNumRange;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getEstiblishTime() {
        return estiblishTime;
    }

    public void setEstiblishTime(String estiblishTime) {
        this.estiblishTime = estiblishTime;
    }

    public String getRegLocation() {
        return regLocation;
    }

    public void setRegLocation(String regLocation) {
        this.regLocation = regLocation;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
