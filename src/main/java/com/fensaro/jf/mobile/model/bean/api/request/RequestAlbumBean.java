/*
 * Carries a page start and a page size for a paged request.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestAlbumBean implements Serializable {
    private int pageStart;
    private int pageSize;

    /**
     * The no-arg constructor leaves both values at 0. The two-argument one sets both at once,
     * taking pageStart first: new RequestAlbumBean(1, 20) gives pageStart 1 and pageSize 20.
     */
    public RequestAlbumBean() {
    }

    public RequestAlbumBean(int pageStart, int pageSize) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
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
