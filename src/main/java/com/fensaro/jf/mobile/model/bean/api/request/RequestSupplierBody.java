/*
 * Carries paging and an array of industry codes for a supplier request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSupplierBody implements Serializable {
    /**
     * Page start and size are Strings here rather than ints, so an unset value is null instead of
     * 0, and no digits are checked.
     */
    private String pageStart;
    private String pageSize;
    private String[] industryCode;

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

    /**
     * Returns the stored array itself, so a caller who edits its elements changes this bean.
     */
    public String[] getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String[] industryCode) {
        this.industryCode = industryCode;
    }
}
