/*
 * Pairs search content with a type string for a search request. Both stay null until set and are
 * not checked.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class SearchTypeBean implements Serializable {
    private String searchContent;
    private String type;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
