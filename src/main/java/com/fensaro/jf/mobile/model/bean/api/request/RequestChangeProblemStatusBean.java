/*
 * Names a question by id and the status to set, both as strings; status is free text, so any value
 * passes through unchecked.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestChangeProblemStatusBean implements Serializable {
    private String status;
    private String questionId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
