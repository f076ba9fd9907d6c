/*
 * Pairs a project id with a task date for a calendar data request. The date is kept as text, so
 * its format is whatever the caller passes in.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestProjectCalendarDataBean implements Serializable {
    private String projectId;
    private String taskDate;

    /**
     * Leaves both fields null until the setters are called.
     */
    public RequestProjectCalendarDataBean() {
    }

    public RequestProjectCalendarDataBean(String projectId, String taskDate) {
        this.projectId = projectId;
        this.taskDate = taskDate;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }
}
