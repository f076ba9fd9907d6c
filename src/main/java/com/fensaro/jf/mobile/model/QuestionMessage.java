package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "QUESTION_MESSAGE".
 */
public class QuestionMessage implements java.io.Serializable {

    private Long id;

    public QuestionMessage() {
    }

    public QuestionMessage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // CUSTOM

}
