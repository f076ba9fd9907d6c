/*
 * Pairs a code string and a name string with one boolean flag.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class HomeSchemeLabelBean implements Serializable {
    private String code;
    private String name;
    private boolean aBoolean;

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
     * The accessors are named isaBoolean and setaBoolean after the field aBoolean, and the flag
     * starts false.
     */
    public boolean isaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}
