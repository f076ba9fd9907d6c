/*
 * Holds the result of a user-info lookup as one nested object: the outer class keeps a single
 * BudgetUnitInfoBean reference, and the inner bean keeps five text fields with plain get/set pairs
 * and no checks. Nothing is computed or validated, so each getter returns exactly what the
 * matching setter last stored, or null before any set.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class CompleteUserInfoResponse implements Serializable {
    /**
     * Null until setBudgetUnitInfo is called, so callers reading unit fields must check it first.
     */
    private BudgetUnitInfoBean budgetUnitInfo;

    public BudgetUnitInfoBean getBudgetUnitInfo() {
        return budgetUnitInfo;
    }

    public void setBudgetUnitInfo(BudgetUnitInfoBean budgetUnitInfo) {
        this.budgetUnitInfo = budgetUnitInfo;
    }

    /**
     * It is static, so it can be created and serialized without an outer instance.
     */
    public static class BudgetUnitInfoBean implements Serializable {
        private String unitName;
        private String creditCode;
        private String cityName;
        private String contactName;
        private String contactMobile;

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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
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
    }
}
