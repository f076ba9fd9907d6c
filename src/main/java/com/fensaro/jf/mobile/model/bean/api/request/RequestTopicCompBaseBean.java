/*
 * Holds a location string with a page number and a page size for a paged topic request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestTopicCompBaseBean implements Serializable {
    private String location;
    /**
     * pageNum and pageSize are ints that default to 0 when they are not set.
     */
    private int pageNum;
    private int pageSize;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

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
}
