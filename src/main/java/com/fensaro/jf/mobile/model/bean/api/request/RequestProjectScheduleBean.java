/*
 * Holds a project id, a service id and a progress type as strings for a project schedule request,
 * with no checks on any of them.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProjectScheduleBean implements Serializable {
    /**
     * All three fields start null and keep whatever the setters stored.
     */
    private String projectId;
    private String serviceId;
    private String progressType;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getProgressType() {
        return progressType;
    }

    public void setProgressType(String progressType) {
        this.progressType = progressType;
    }
}
