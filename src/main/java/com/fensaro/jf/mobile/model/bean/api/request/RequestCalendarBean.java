/*
 * Holds a year, a month and a project id. Year and month are primitive ints that default to 0 and
 * have no range check, so this bean does not fix whether month counts from 0 or 1.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestCalendarBean implements Serializable {
    private int year;
    private int month;
    private String projectId;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
