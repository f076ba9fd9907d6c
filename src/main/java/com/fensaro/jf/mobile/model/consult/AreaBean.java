package com.fensaro.jf.mobile.model.consult;

import java.io.Serializable;

/**
 * One country or region of the phone area code picker: name, bare code (e.g. "86") and whether it
 * is the chosen one.
 */
public class AreaBean implements Serializable {

    private String name;

    private String code;

    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
