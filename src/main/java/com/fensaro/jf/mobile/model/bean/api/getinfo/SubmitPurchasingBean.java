/*
 * Holds an int flag and a text field with bare accessors; the flag is a primitive, so an unset
 * value reads as 0, while the string stays null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class SubmitPurchasingBean implements Serializable {
    private int buMemberFlag;
    private String budgetUnitBindApply;

    public int getBuMemberFlag() {
        return buMemberFlag;
    }

    public void setBuMemberFlag(int buMemberFlag) {
        this.buMemberFlag = buMemberFlag;
    }

    public String getBudgetUnitBindApply() {
        return budgetUnitBindApply;
    }

    public void setBudgetUnitBindApply(String budgetUnitBindApply) {
        this.budgetUnitBindApply = budgetUnitBindApply;
    }
}
