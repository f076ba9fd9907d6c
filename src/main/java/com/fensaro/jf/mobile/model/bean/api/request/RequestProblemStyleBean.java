package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Holds a single questionService string that is null until setQuestionService is called, and is
 * Serializable for Java object streams.
 */
public class RequestProblemStyleBean implements Serializable {

    private String questionService;

    public String getQuestionService() {
        return questionService;
    }

    public void setQuestionService(String questionService) {
        this.questionService = questionService;
    }
}
