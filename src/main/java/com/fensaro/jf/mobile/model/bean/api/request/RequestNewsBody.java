package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Holds one projectId string, exposed through accessors named getProject and setProject rather
 * than after the field itself.
 */
public class RequestNewsBody implements Serializable {

    private String projectId;

    public String getProject() {
        return projectId;
    }

    public void setProject(String projectId) {
        this.projectId = projectId;
    }
}
