/*
 * Pairs a code string and a name string with one boolean flag that defaults to false.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class HomeSupplierLabelBean implements Serializable {
    private String code;
    private String name;
    private boolean isBoolean;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field and the getter share the name isBoolean, which Java allows because fields and
     * methods use separate namespaces; the setter is setBoolean.
     */
    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean isBoolean) {
        this.isBoolean = isBoolean;
    }
}
