/*
 * Holds a project id with a page start and page size for a paged project dynamic request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProjectDynamicBean implements Serializable {
    /**
     * Both paging ints default to 0 when their setters are not called.
     */
    private int pageStart;
    private int pageSize;
    private String projectId;

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
