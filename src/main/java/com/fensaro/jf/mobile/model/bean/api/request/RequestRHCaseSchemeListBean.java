/*
 * Extends RequestRHRelatedListBean with fixed and adjustable search parameters. source and profile
 * are final and have no setters, so every instance reports "1" and true for them. solution_type
 * starts at "0" and show_keywords stays null until set.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * @Title: RequestRHCaseSchemeListBean
 * @Package com.fensaro.jf.mobile.model.bean.api.request
 * @Description: 检索方案库列表
 */
public class RequestRHCaseSchemeListBean extends RequestRHRelatedListBean implements Serializable {

    //bidding-方案标准, 入库方案
    private final String source = "1";
    //基础需求方案为 0, 创新需求方案为 1
    private String solution_type = "0";
    // return all params while true
    private final boolean profile = true;
    //搜索关键词
    private String show_keywords;


    /**
     * Adds nothing to the field initialisers, which supply every default value.
     */
    public RequestRHCaseSchemeListBean() {
    }


    public String getSolution_type() {
        return solution_type;
    }

    public void setSolution_type(String solution_type) {
        this.solution_type = solution_type;
    }

    public String getShow_keywords() {
        return show_keywords;
    }

    public void setShow_keywords(String show_keywords) {
        this.show_keywords = show_keywords;
    }

    public String getSource() {
        return source;
    }

    public boolean isProfile() {
        return profile;
    }
}
