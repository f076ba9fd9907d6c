/*
 * Carries the filter, sort and paging values of a problem list request as plain mutable fields,
 * each with one getter and one setter. Nothing here is validated, defaulted or derived, so a
 * request holds exactly what the caller set.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProblemList implements Serializable {
    private String questionType;
    private String questionSegment;
    private String projectId;
    /**
     * sortRule is free text, and no set of allowed values is enforced here.
     */
    private String sortRule;
    /**
     * The paging values are ints, so an unset one reads as 0 rather than null and cannot be told
     * apart from an explicit 0.
     */
    private int pageSize;
    private int pageStart;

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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSortRule() {
        return sortRule;
    }

    public void setSortRule(String sortRule) {
        this.sortRule = sortRule;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }
}
