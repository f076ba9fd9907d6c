/*
 * A mutable holder pairs a title with a boolean flag. The constructor sets both, and either can be
 * replaced later through its setter.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch.pop;

public class RHWorkBean {
    private String title;
    private boolean isBoolean;

    public RHWorkBean(String title, boolean b) {
        this.title = title;
        isBoolean = b;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }
}
