/*
 * Holds four independent strings: logo, title, linkedUrl and linkedType. Nothing ties linkedType
 * to linkedUrl in this class; both are stored as given and default to null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class HomeCateListBean implements Serializable {
    private String logo;
    private String title;
    private String linkedUrl;
    private String linkedType;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public String getLinkedType() {
        return linkedType;
    }

    public void setLinkedType(String linkedType) {
        this.linkedType = linkedType;
    }
}
