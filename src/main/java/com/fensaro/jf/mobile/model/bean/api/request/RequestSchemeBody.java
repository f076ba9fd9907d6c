/*
 * Carries a page number, a page size and a showSolutionTag string for a paged scheme request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSchemeBody implements Serializable {
    /**
     * Paging here is named pageNum rather than pageStart as in several other request beans. Both
     * ints default to 0.
     */
    private int pageNum;
    private int pageSize;
    private String showSolutionTag;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getShowSolutionTag() {
        return showSolutionTag;
    }

    public void setShowSolutionTag(String showSolutionTag) {
        this.showSolutionTag = showSolutionTag;
    }
}
