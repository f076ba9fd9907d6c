/*
 * Holds a page start, a page size and a type string for a paged solution request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSolutionBean implements Serializable {
    private int pageStart;
    private int pageSize;
    private String type;

    public RequestSolutionBean() {
    }

    /**
     * Takes pageStart before pageSize. For example, new RequestSolutionBean(0, 20, t) sets
     * pageStart 0, pageSize 20 and type t, while the no-argument constructor leaves both ints at 0
     * and type null.
     */
    public RequestSolutionBean(int pageStart, int pageSize, String type) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
