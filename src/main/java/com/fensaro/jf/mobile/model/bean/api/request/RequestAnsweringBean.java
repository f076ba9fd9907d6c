package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Bundles three string parameters, each stored and returned unchanged by its own accessor pair.
 */
public class RequestAnsweringBean implements Serializable {

    /**
     * All three share one declaration and start as null; none is checked, so any of them may be
     * left unset.
     */
    private String questionId, questionService, resolutionFlag;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionService() {
        return questionService;
    }

    public void setQuestionService(String questionService) {
        this.questionService = questionService;
    }

    public String getResolutionFlag() {
        return resolutionFlag;
    }

    public void setResolutionFlag(String resolutionFlag) {
        this.resolutionFlag = resolutionFlag;
    }
}
