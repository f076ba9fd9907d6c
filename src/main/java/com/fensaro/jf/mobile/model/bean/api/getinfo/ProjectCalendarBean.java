/*
 * Recursive serializable node for a calendar task: each node holds a task id, start and end time
 * strings, and a list of child nodes of the same type.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectCalendarBean implements Serializable {
    /**
     * Holds the same type, so nesting can go to any depth; a node with no children has a null or
     * empty list.
     */
    private List<ProjectCalendarBean> taskList;
    private String taskStartTime;
    private String taskEndTime;
    private int taskId;

    public List<ProjectCalendarBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<ProjectCalendarBean> taskList) {
        this.taskList = taskList;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
