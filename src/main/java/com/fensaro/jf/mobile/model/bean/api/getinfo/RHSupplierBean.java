/*
 * Holds one supplier record as a plain mutable bean. Each private field has a matching getter and
 * setter that read or overwrite it without checks or conversion, so every value, including the
 * nested case list, stays null, 0 or false until a setter fills it.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class RHSupplierBean implements Serializable {
    private String uuid;
    private String supplierName;
    /**
     * Java serialization of this bean also writes this list and every entry in it, so the list
     * object and each RHCaseBean must be serializable, or writeObject throws
     * NotSerializableException.
     */
    private List<RHCaseBean> cases;
    private String supplierRName;
    private String supplierLogoUrl;
    /**
     * The same array reference is stored and returned, so a caller that edits the returned array
     * changes this bean; null and an empty array stay distinct.
     */
    private String[] supplierTags;
    /**
     * A primitive float, so an unset value reads as 0.0f, the same as a real zero. A float holds
     * about seven significant digits: setting 123456789 gives back 123456792.
     */
    private float registerCapital;
    /**
     * Kept as text; nothing here parses or validates its format.
     */
    private String establishTime;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String legalPerson;
    /**
     * Defaults to false; because the getter uses the is-prefix, JavaBeans naming sees the property
     * as purchaserAlso.
     */
    private boolean purchaserAlso;
    private String compCode;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public List<RHCaseBean> getCases() {
        return cases;
    }

    public void setCases(List<RHCaseBean> cases) {
        this.cases = cases;
    }

    public String getSupplierRName() {
        return supplierRName;
    }

    public void setSupplierRName(String supplierRName) {
        this.supplierRName = supplierRName;
    }

    public String getSupplierLogoUrl() {
        return supplierLogoUrl;
    }

    public void setSupplierLogoUrl(String supplierLogoUrl) {
        this.supplierLogoUrl = supplierLogoUrl;
    }

    public String[] getSupplierTags() {
        return supplierTags;
    }

    public void setSupplierTags(String[] supplierTags) {
        this.supplierTags = supplierTags;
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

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

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public boolean isPurchaserAlso() {
        return purchaserAlso;
    }

    public void setPurchaserAlso(boolean purchaserAlso) {
        this.purchaserAlso = purchaserAlso;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }
}
