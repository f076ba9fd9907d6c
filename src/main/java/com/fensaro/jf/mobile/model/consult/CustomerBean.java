/*
 * Plain mutable holder of one title string, which is null until set.
 */
package com.fensaro.jf.mobile.model.consult;

/**
 * 咨询页"服务客户"一项：客户名称。
 */
public class CustomerBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
