/*
 * Carries a project id, a search keyword, a page start and a sort setting for a project data
 * search, storing each value as given.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProjectDataSearchBean implements Serializable {
    private String projectId;
    private int pageStart;
    private String keyword;
    /**
     * sortByUpdateTime is a String, not a boolean, so its meaning rests on whatever text the
     * caller sets.
     */
    private String sortByUpdateTime;

    public RequestProjectDataSearchBean() {
    }

    /**
     * The parameter order is projectId, keyword, pageStart, which differs from the field order.
     * sortByUpdateTime is not set here and stays null.
     */
    public RequestProjectDataSearchBean(String projectId, String keyword, int pageStart) {
        this.projectId = projectId;
        this.keyword = keyword;
        this.pageStart = pageStart;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSortByUpdateTime() {
        return sortByUpdateTime;
    }

    public void setSortByUpdateTime(String sortByUpdateTime) {
        this.sortByUpdateTime = sortByUpdateTime;
    }
}
