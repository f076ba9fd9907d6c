/*
 * Holds one option of the dispatch list popup: a code, a display title and a selected flag.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import java.io.Serializable;

public class ProblemsDispatchPopBean implements Serializable {

    private String code;
    private String titleTv;
    /**
     * Starts false; DispatchPopupWindow clears it on every item and then sets it only on the
     * tapped one.
     */
    private boolean isSelect;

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
