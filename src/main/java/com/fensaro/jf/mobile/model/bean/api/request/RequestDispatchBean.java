package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Collects the filter, sort and paging parameters of one query as mutable fields: question type,
 * segment, source, status, priority, category and service code as strings, a project id, a sort
 * rule, a userJfId string, and page size and start. Every accessor stores or returns its field
 * unchanged with no validation, so any combination of values can be set. Serializable lets the
 * bean pass through Java object streams.
 */
public class RequestDispatchBean implements Serializable {

    private String questionType;
    /**
     * projectId, sortRule, pageSize and pageStart are primitive ints, so an unset one reads 0
     * instead of null; for example, a caller who never sets pageSize gets 0 from getPageSize.
     */
    private int projectId;
    /**
     * judgeByServiceStatus and schedulingType are plain strings, not booleans or enums, so the
     * bean accepts any text for them.
     */
    private String judgeByServiceStatus;
    private String priority;
    private String questionSegment;
    private String serviceCategoryCode;
    private String status;
    private String questionSource;
    private String category;
    private int sortRule;
    /**
     * Stored as text while projectId is an int, so a single request carries its ids in two
     * different forms.
     */
    private String userJfId;
    private int pageSize;
    private int pageStart;
    private String schedulingType;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getJudgeByServiceStatus() {
        return judgeByServiceStatus;
    }

    public void setJudgeByServiceStatus(String judgeByServiceStatus) {
        this.judgeByServiceStatus = judgeByServiceStatus;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getQuestionSegment() {
        return questionSegment;
    }

    public void setQuestionSegment(String questionSegment) {
        this.questionSegment = questionSegment;
    }

    public String getServiceCategoryCode() {
        return serviceCategoryCode;
    }

    public void setServiceCategoryCode(String serviceCategoryCode) {
        this.serviceCategoryCode = serviceCategoryCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSortRule() {
        return sortRule;
    }

    public void setSortRule(int sortRule) {
        this.sortRule = sortRule;
    }

    public String getUserJfId() {
        return userJfId;
    }

    public void setUserJfId(String userJfId) {
        this.userJfId = userJfId;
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

    public String getSchedulingType() {
        return schedulingType;
    }

    public void setSchedulingType(String schedulingType) {
        this.schedulingType = schedulingType;
    }
}
