/*
 * Carries the keyword, type filters, order and paging of a list search. Field and accessor names
 * keep their underscores, as in getInstance_type, unlike RequestRHRelatedListBean, which maps
 * camelCase fields to underscore keys through annotations.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestRHCaseSupplierListBean implements Serializable {
    private String keyword;
    /**
     * There are no serialization annotations here, so a field-name-based mapper writes these keys
     * exactly as the fields are spelled, and renaming a field changes its key.
     */
    private String instance_type;
    private String info_type;
    private String order;
    /**
     * page and page_size are ints that default to 0, and the remaining filters default to null.
     */
    private int page;
    private int page_size;
    private String case_type;
    private String show_keywords;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInstance_type() {
        return instance_type;
    }

    public void setInstance_type(String instance_type) {
        this.instance_type = instance_type;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getShow_keywords() {
        return show_keywords;
    }

    public void setShow_keywords(String show_keywords) {
        this.show_keywords = show_keywords;
    }
}
