/*
 * Stores four strings: an id, an image reference, a name and a short memo. The class only stores
 * and returns these values, and because the id is a String rather than a number, no numeric
 * parsing or range rule applies in this class.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class DemandBean implements Serializable {
    private String id;
    private String serviceImage;
    private String serviceName;
    private String briefMemo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getBriefMemo() {
        return briefMemo;
    }

    public void setBriefMemo(String briefMemo) {
        this.briefMemo = briefMemo;
    }
}
