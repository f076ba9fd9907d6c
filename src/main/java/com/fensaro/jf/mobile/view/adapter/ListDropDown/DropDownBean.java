/*
 * Holds one drop-down row: the displayed title, a code value and whether the row is selected. It
 * is Serializable, so it can travel as an Intent or Bundle extra.
 */
package com.fensaro.jf.mobile.view.adapter.ListDropDown;

import java.io.Serializable;

public class DropDownBean implements Serializable {
    private String titleTv;
    private boolean isSelect;
    private String code;
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(String titleTv) {
        this.titleTv = titleTv;
    }

    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }


}
