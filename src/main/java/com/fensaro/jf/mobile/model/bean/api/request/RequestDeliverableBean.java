/*
 * Holds a segment id, a page start and a page size, all three as strings. Unlike the int paging in
 * other request beans, an unset page value here is null, and non-numeric text such as "abc" is
 * accepted without checks.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestDeliverableBean implements Serializable {
    private String pageStart;
    private String pageSize;
    private String segmentId;

    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }
}
