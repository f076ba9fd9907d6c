/*
 * Holds one purchasing unit as a flat serializable record of ten string fields, among them a unit
 * name, a credit code, contact details, an audit status and a role. No field is validated or
 * normalised, and all of them default to null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class PurchasingListBean implements Serializable {
    /**
     * buid is stored as text with no check on format or uniqueness.
     */
    private String buid;
    private String unitName;
    /**
     * creditCode and noCodeDesc are set independently, so both, either or neither may be present.
     */
    private String creditCode;
    private String noCodeDesc;
    private String contactName;
    /**
     * contactMobile is text, so leading zeros, spaces and a plus sign are kept exactly as given.
     */
    private String contactMobile;
    private String cityStationName;
    /**
     * auditStatus is a free string with no list of accepted states enforced, so comparisons
     * against it must allow for null.
     */
    private String auditStatus;
    private String description;
    private String role;

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getNoCodeDesc() {
        return noCodeDesc;
    }

    public void setNoCodeDesc(String noCodeDesc) {
        this.noCodeDesc = noCodeDesc;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getCityStationName() {
        return cityStationName;
    }

    public void setCityStationName(String cityStationName) {
        this.cityStationName = cityStationName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
