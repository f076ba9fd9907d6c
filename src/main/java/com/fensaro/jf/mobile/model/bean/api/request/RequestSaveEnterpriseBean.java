/*
 * Collects one enterprise record for a save request: identifiers, flags, registration details, and
 * county, city and province given as both codes and names. Every field is a plain value with a
 * getter and setter, so the bean holds exactly what the caller set and derives nothing.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSaveEnterpriseBean implements Serializable {
    /**
     * permisFlag is the only int here and defaults to 0. enterFlag and backspFlag are strings that
     * default to null, so an unset flag reads differently depending on which one it is.
     */
    private int permisFlag;
    /**
     * buIdSec and encodeJFid are kept as opaque strings, and nothing here encodes, decodes or
     * checks them.
     */
    private String buIdSec;
    private String encodeJFid;
    private String enterFlag;
    private String backspFlag;
    /**
     * rstCapital and buildTime are strings, so amounts and dates travel as text with no parsing or
     * format check in this class.
     */
    private String rstCapital;
    private String buildTime;
    private String industryTyc;
    private String regLocation;
    private String businessScope;
    /**
     * regStatus, corporate and creditCode are plain strings with no format enforced.
     */
    private String regStatus;
    private String corporate;
    private String creditCode;
    /**
     * Each location level has a code field and a name field, and setting one never updates the
     * other. The caller has to keep countyCode with county, cityCode with city and provinceCode
     * with province.
     */
    private String countyCode;
    private String cityCode;
    private String provinceCode;
    private String county;
    private String city;
    private String province;
    /**
     * buscale, legal and buName are independent strings. corporate and legal are separate fields,
     * and neither is copied into the other.
     */
    private String buscale;
    private String legal;
    private String buName;

    /**
     * One getter and setter pair follows for each field, and none of them has side effects.
     */
    public int getPermisFlag() {
        return permisFlag;
    }

    public void setPermisFlag(int permisFlag) {
        this.permisFlag = permisFlag;
    }

    public String getBuIdSec() {
        return buIdSec;
    }

    public void setBuIdSec(String buIdSec) {
        this.buIdSec = buIdSec;
    }

    public String getEncodeJFid() {
        return encodeJFid;
    }

    public void setEncodeJFid(String encodeJFid) {
        this.encodeJFid = encodeJFid;
    }

    public String getEnterFlag() {
        return enterFlag;
    }

    public void setEnterFlag(String enterFlag) {
        this.enterFlag = enterFlag;
    }

    public String getBackspFlag() {
        return backspFlag;
    }

    public void setBackspFlag(String backspFlag) {
        this.backspFlag = backspFlag;
    }

    public String getRstCapital() {
        return rstCapital;
    }

    public void setRstCapital(String rstCapital) {
        this.rstCapital = rstCapital;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getIndustryTyc() {
        return industryTyc;
    }

    public void setIndustryTyc(String industryTyc) {
        this.industryTyc = industryTyc;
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

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getCorporate() {
        return corporate;
    }

    public void setCorporate(String corporate) {
        this.corporate = corporate;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBuscale() {
        return buscale;
    }

    public void setBuscale(String buscale) {
        this.buscale = buscale;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }
}
