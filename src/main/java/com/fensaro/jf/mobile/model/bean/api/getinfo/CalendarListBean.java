/*
 * Models one calendar day with its tasks: an outer bean pairs a date string and a weekday string
 * with a list of TaskList entries, each carrying task timing, status and progress values. Both
 * classes implement Serializable so they can go through Java serialization, and both override
 * toString to print every field.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance writes taskList with it, which works only if the list object and every
 * element are Serializable; TaskList is, but the list type depends on whoever set it.
 */
public class CalendarListBean implements Serializable {

    private String taskDate;
    private String weekDay;
    /**
     * Null until set; getTaskList returns this reference itself, so changes through it alter the
     * bean.
     */
    private List<TaskList> taskList;

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    /**
     * Built by concatenation, so null fields print as the text null, and taskList prints through
     * the list's own toString, which calls TaskList.toString on each element. A bean with weekDay
     * "Mon", taskDate null and an empty list gives CalendarListBean{taskDate='null',
     * weekDay='Mon', taskList=[]}.
     */
    @Override
    public String toString() {
        return "CalendarListBean{" +
                "taskDate='" + taskDate + '\'' +
                ", weekDay='" + weekDay + '\'' +
                ", taskList=" + taskList +
                '}';
    }

    /**
     * Times are kept as strings with no parsing, so any format check happens in the caller; the
     * int and double fields read 0 until set.
     */
    public static class TaskList implements Serializable {

        private String actuallyEndTime;
        private String actuallyStartTime;
        private int blas;
        private String endTime;
        private int progressThreshold;
        private int projectId;
        private int remainingDay;
        private int segmentId;
        private String startTime;
        private String taskDescription;
        private int taskId;
        private String taskName;
        private int taskStatus;
        private double taskWeight;
        /**
         * Like the other ints, sort defaults to 0, so entries that were never given an order all
         * share that value.
         */
        private int sort;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getActuallyEndTime() {
            return actuallyEndTime;
        }

        public void setActuallyEndTime(String actuallyEndTime) {
            this.actuallyEndTime = actuallyEndTime;
        }

        public String getActuallyStartTime() {
            return actuallyStartTime;
        }

        public void setActuallyStartTime(String actuallyStartTime) {
            this.actuallyStartTime = actuallyStartTime;
        }

        public int getBlas() {
            return blas;
        }

        public void setBlas(int blas) {
            this.blas = blas;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getProgressThreshold() {
            return progressThreshold;
        }

        public void setProgressThreshold(int progressThreshold) {
            this.progressThreshold = progressThreshold;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public int getRemainingDay() {
            return remainingDay;
        }

        public void setRemainingDay(int remainingDay) {
            this.remainingDay = remainingDay;
        }

        public int getSegmentId() {
            return segmentId;
        }

        public void setSegmentId(int segmentId) {
            this.segmentId = segmentId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public double getTaskWeight() {
            return taskWeight;
        }

        public void setTaskWeight(double taskWeight) {
            this.taskWeight = taskWeight;
        }

        /**
         * Prints strings in single quotes and numbers bare, so a null taskName shows as
         * taskName='null', which cannot be told apart from the literal text null.
         */
        @Override
        public String toString() {
            return "TaskList{" +
                    "actuallyEndTime='" + actuallyEndTime + '\'' +
                    ", actuallyStartTime='" + actuallyStartTime + '\'' +
                    ", blas=" + blas +
                    ", endTime='" + endTime + '\'' +
                    ", progressThreshold=" + progressThreshold +
                    ", projectId=" + projectId +
                    ", remainingDay=" + remainingDay +
                    ", segmentId=" + segmentId +
                    ", startTime='" + startTime + '\'' +
                    ", taskDescription='" + taskDescription + '\'' +
                    ", taskId=" + taskId +
                    ", taskName='" + taskName + '\'' +
                    ", taskStatus=" + taskStatus +
                    ", taskWeight=" + taskWeight +
                    ", sort=" + sort +
                    '}';
        }
    }
}
