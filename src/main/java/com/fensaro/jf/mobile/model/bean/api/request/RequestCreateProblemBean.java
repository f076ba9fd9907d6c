/*
 * Holds the parts of a question: description, service, source, type and segment as strings, plus a
 * list of attached files, each a file URL and a file name.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;
import java.util.List;

public class RequestCreateProblemBean implements Serializable {
    private String questionDesc;
    private String questionService;
    /**
     * May be null or empty; the setter keeps the caller's list, so later changes to that list show
     * up in this bean.
     */
    private List<QuestionFile> questionFileInfoReqDTOList;
    /**
     * Source, type and segment are free strings; no fixed set of values is enforced here.
     */
    private String questionSource;
    private String questionType;
    private String questionSegment;

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getQuestionService() {
        return questionService;
    }

    public void setQuestionService(String questionService) {
        this.questionService = questionService;
    }

    public List<QuestionFile> getQuestionFileInfoReqDTOList() {
        return questionFileInfoReqDTOList;
    }

    public void setQuestionFileInfoReqDTOList(List<QuestionFile> questionFileInfoReqDTOList) {
        this.questionFileInfoReqDTOList = questionFileInfoReqDTOList;
    }

    public String getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionSegment() {
        return questionSegment;
    }

    public void setQuestionSegment(String questionSegment) {
        this.questionSegment = questionSegment;
    }

    /**
     * Static and Serializable, so each file entry can be built on its own and serialized inside
     * the outer list; it stores only the URL and name strings, never file bytes.
     */
    public static class QuestionFile implements Serializable {
        private String fileUrl;
        private String fileName;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
