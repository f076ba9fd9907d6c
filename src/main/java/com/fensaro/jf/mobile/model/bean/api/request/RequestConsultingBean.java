/*
 * Holds a user id, a consult status string, and paging values for a list request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestConsultingBean implements Serializable {
    /**
     * A boxed Integer, unlike the int paging fields, so it can stay null when unset and
     * getUserJfid() may return null; unboxing that null into an int throws a NullPointerException.
     */
    private Integer userJfid;
    private int pageSize;
    private int pageStart;
    private String consultStatus;

    public Integer getUserJfid() {
        return userJfid;
    }

    public void setUserJfid(Integer userJfid) {
        this.userJfid = userJfid;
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

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }
}
