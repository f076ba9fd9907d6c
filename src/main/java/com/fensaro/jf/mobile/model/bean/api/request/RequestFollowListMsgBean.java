/*
 * Holds a question id with a page start and size, all as strings, so unset values stay null and
 * text such as "1" or "20" is stored without parsing.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestFollowListMsgBean implements Serializable {
    private String pageSize;
    private String pageStart;
    private String questionId;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
