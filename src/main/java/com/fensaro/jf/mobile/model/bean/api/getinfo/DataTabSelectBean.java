/*
 * Pairs a numeric serviceId with a serviceName string. The id defaults to 0 and the name to null
 * until set, and neither setter checks its input.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class DataTabSelectBean implements Serializable {
    private int serviceId;
    private String serviceName;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
