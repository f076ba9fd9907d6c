package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * 我的采购单位（prt-portal/budget/unit/list）中的一项；auditStatus 0 审核中、1 已认证、2 已驳回。
 */
public class PurchasingListBean implements Serializable {
    private String buid;
    private String unitName;
    private String creditCode;
    private String noCodeDesc;
    private String contactName;
    private String contactMobile;
    private String cityStationName;
    private String auditStatus;
    private String description;
    private String role;

    public String getBuid() {
        return buid;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getNoCodeDesc() {
        return noCodeDesc;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getCityStationName() {
        return cityStationName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getRole() {
        return role;
    }
}
