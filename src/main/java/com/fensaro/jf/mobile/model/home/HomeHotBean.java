package com.fensaro.jf.mobile.model.home;

import java.io.Serializable;

/**
 * One hot search keyword of the Sourcing tab.
 */
public class HomeHotBean implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
