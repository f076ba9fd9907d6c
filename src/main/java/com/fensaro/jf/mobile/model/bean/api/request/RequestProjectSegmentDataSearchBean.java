/*
 * Describes one paged keyword search identified by serviceId and segmentId, with a sort direction
 * and a data type. The empty constructor leaves every field at its initial value. The
 * four-argument constructor fills serviceId, segmentId, keyword and pageStart and keeps the
 * defaults for the rest.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

/**
 * @Title: RequestProjectSegmentDataSearchBean
 */
public class RequestProjectSegmentDataSearchBean {
    private int serviceId;
    private int segmentId;
    private String keyword;
    /**
     * Starts as "desc" and neither constructor overwrites it, so the bean carries "desc" unless
     * setSortByUpdateTime is called.
     */
    private String sortByUpdateTime = "desc";
    private String dataType;
    /**
     * Defaults to 10 per page. pageStart has no initialiser, so the empty constructor starts at
     * pageStart 0, and dataType stays null under both constructors.
     */
    private int pageSize = 10;
    private int pageStart;

    public RequestProjectSegmentDataSearchBean() {
    }

    public RequestProjectSegmentDataSearchBean(int serviceId, int segmentId, String keyword, int pageStart) {
        this.serviceId = serviceId;
        this.segmentId = segmentId;
        this.keyword = keyword;
        this.pageStart = pageStart;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }
}
