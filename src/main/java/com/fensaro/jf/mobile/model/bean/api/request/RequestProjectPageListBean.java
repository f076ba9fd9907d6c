/*
 * Carries category, status and buid filters plus paging for a project page list request. The
 * two-argument constructor fills only the paging, and the filters come through setters.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProjectPageListBean implements Serializable {
    private String categoryCode;
    private String projectStatus;
    private String buid;
    private int pageStart;
    private int pageSize;

    /**
     * Leaves paging at 0 and all three filters null.
     */
    public RequestProjectPageListBean() {
    }

    /**
     * Takes pageStart before pageSize. For example, new RequestProjectPageListBean(1, 10) gives
     * pageStart 1 and pageSize 10, with categoryCode, projectStatus and buid left null.
     */
    public RequestProjectPageListBean(int pageStart, int pageSize) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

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
}
