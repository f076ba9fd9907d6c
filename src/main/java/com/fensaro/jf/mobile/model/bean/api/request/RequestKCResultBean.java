/*
 * Describes a search query: a keyword, a page number and size, a publish time window given as two
 * strings, a first and a second label code, and an array of sort options, each a field to sort by
 * and an order.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestKCResultBean implements Serializable {
    private String keyword;
    /**
     * pageNum and pageSize are primitive ints, so an unset page reads as 0, and nothing here
     * checks that either is positive.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Start and end are separate strings with no format or order check, so an end before the start
     * is stored as given.
     */
    private String publishStartTime;
    private String publishEndTime;
    private String firstLabelCode;
    private String secondLabelCode;
    /**
     * The array keeps the order the caller set, and the getter returns that same array; null and
     * an empty array stay distinct.
     */
    private SortOption[] sortFields;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getPublishStartTime() {
        return publishStartTime;
    }

    public void setPublishStartTime(String publishStartTime) {
        this.publishStartTime = publishStartTime;
    }

    public String getPublishEndTime() {
        return publishEndTime;
    }

    public void setPublishEndTime(String publishEndTime) {
        this.publishEndTime = publishEndTime;
    }

    public String getFirstLabelCode() {
        return firstLabelCode;
    }

    public void setFirstLabelCode(String firstLabelCode) {
        this.firstLabelCode = firstLabelCode;
    }

    public String getSecondLabelCode() {
        return secondLabelCode;
    }

    public void setSecondLabelCode(String secondLabelCode) {
        this.secondLabelCode = secondLabelCode;
    }

    public SortOption[] getSortFields() {
        return sortFields;
    }

    public void setSortFields(SortOption[] sortFields) {
        this.sortFields = sortFields;
    }

    /**
     * sortBy and order are both free strings; no set of allowed directions is enforced here.
     */
    public static class SortOption implements Serializable {
        private String sortBy;
        private String order;

        public String getSortBy() {
            return sortBy;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }
}
