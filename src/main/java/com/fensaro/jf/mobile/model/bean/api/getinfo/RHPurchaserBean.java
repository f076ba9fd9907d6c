/*
 * Holds one purchaser's profile: location names, display names, a logo URL, tags, registration
 * figures, a list of cases, a supplier flag and codes. It is a serializable object with no logic.
 * Object fields default to null, registerCapital to 0.0f and supplierAlso to false until set.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class RHPurchaserBean implements Serializable {
    private String cityName;
    private String districtName;
    /**
     * proviceName keeps that spelling in its getter and setter, so the JavaBeans property name is
     * proviceName.
     */
    private String proviceName;
    private String purchaserName;
    /**
     * cases holds RHCaseBean entries. Serializing this object also serializes that list, so the
     * list instance and its elements must be serializable too.
     */
    private List<RHCaseBean> cases;
    private String purchaserRName;
    private String purchaserLogoUrl;
    /**
     * purchaserTags is an array stored and returned by reference, so a caller writing into the
     * returned array changes this object.
     */
    private String[] purchaserTags;
    /**
     * registerCapital is a float, which holds about seven significant digits; a value such as
     * 12345678.9 is stored as 12345679.0.
     */
    private float registerCapital;
    /**
     * establishTime is text and is not parsed here.
     */
    private String establishTime;
    private String legalPerson;
    private String uuid;
    /**
     * supplierAlso reads false both when set to false and when never set.
     */
    private boolean supplierAlso;
    private String purchaseCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public List<RHCaseBean> getCases() {
        return cases;
    }

    public void setCases(List<RHCaseBean> cases) {
        this.cases = cases;
    }

    public String getPurchaserRName() {
        return purchaserRName;
    }

    public void setPurchaserRName(String purchaserRName) {
        this.purchaserRName = purchaserRName;
    }

    public String getPurchaserLogoUrl() {
        return purchaserLogoUrl;
    }

    public void setPurchaserLogoUrl(String purchaserLogoUrl) {
        this.purchaserLogoUrl = purchaserLogoUrl;
    }

    public String[] getPurchaserTags() {
        return purchaserTags;
    }

    public void setPurchaserTags(String[] purchaserTags) {
        this.purchaserTags = purchaserTags;
    }

    public float getRegisterCapital() {
        return registerCapital;
    }

    public void setRegisterCapital(float registerCapital) {
        this.registerCapital = registerCapital;
    }

    public String getEstablishTime() {
        return establishTime;
    }

    public void setEstablishTime(String establishTime) {
        this.establishTime = establishTime;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isSupplierAlso() {
        return supplierAlso;
    }

    public void setSupplierAlso(boolean supplierAlso) {
        this.supplierAlso = supplierAlso;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public void setPurchaseCode(String purchaseCode) {
        this.purchaseCode = purchaseCode;
    }
}
