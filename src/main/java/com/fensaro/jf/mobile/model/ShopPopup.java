/*
 * Both fields are set only by the constructor and have no setters, so an entry never changes after
 * creation.
 */
package com.fensaro.jf.mobile.model;

import java.io.Serializable;

/**
 * 弹出选单的一项：显示的名字和选中后用的值（如排序参数 "goodRate,desc"）。
 */
public class ShopPopup implements Serializable {

    private String name;
    private String value;

    public ShopPopup(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
