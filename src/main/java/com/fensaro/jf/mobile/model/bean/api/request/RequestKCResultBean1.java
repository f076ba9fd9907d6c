/*
 * Holds a keyword, a page number, a page size and an int id. It uses the same keyword and paging
 * names as RequestKCResultBean but does not extend it. Every int reads 0 until set, so an unset id
 * looks the same as id 0.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestKCResultBean1 implements Serializable {
    private String keyword;
    private int pageNum;
    private int pageSize;
    private int id;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
