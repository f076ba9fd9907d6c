/*
 * Models a project's schedule as a serializable header (current date, project name, a threshold)
 * over a list of task rows. Each task row pairs planned figures against actual ones: start and end
 * dates as text, day offsets as ints, and completion values as doubles. No method computes or
 * compares anything. Every getter returns its stored field and every setter overwrites it, so any
 * comparison of task values with the thresholds happens in callers.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectSchedule implements Serializable {
    private String currentDate;
    private String projectName;
    private List<TaskBean> taskList;
    /**
     * blasThreshold is a double that can hold any value, including zero when never set; nothing
     * here compares it with the per-task blas or threshold fields.
     */
    private double blasThreshold;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<TaskBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskBean> taskList) {
        this.taskList = taskList;
    }

    public double getBlasThreshold() {
        return blasThreshold;
    }

    public void setBlasThreshold(double blasThreshold) {
        this.blasThreshold = blasThreshold;
    }

    /**
     * One task row. It is nested static, so it can be created without a ProjectSchedule and
     * serialized on its own as well as inside taskList.
     */
    public static class TaskBean implements Serializable {
        private double threshold;
        private double blas;
        private String segmentName;
        private String taskName;
        private int taskStatus;
        /**
         * The day fields are signed ints, so negative offsets are kept as given. Nothing here
         * derives them from the date strings or keeps the two in step.
         */
        private int deviateStartDay;
        private String predictEndDate;
        private String actuallyStartDate;
        private int predictDeviateEndDay;
        /**
         * The two completion values are independent doubles with no range check. A caller showing
         * their gap, e.g. predicted 0.6 minus actual 0.45, gets a double that can differ from 0.15
         * in its last digits through binary rounding.
         */
        private double actuallyCompleteSchedule;
        private double predictCompleteSchedule;
        /**
         * actuallyEndDate, like the other dates, is plain text, with null meaning never set; no
         * check orders it after actuallyStartDate.
         */
        private String actuallyEndDate;
        private int actualDeviateEndDay;

        public double getThreshold() {
            return threshold;
        }

        public void setThreshold(double threshold) {
            this.threshold = threshold;
        }

        public double getBlas() {
            return blas;
        }

        public void setBlas(double blas) {
            this.blas = blas;
        }

        public String getSegmentName() {
            return segmentName;
        }

        public void setSegmentName(String segmentName) {
            this.segmentName = segmentName;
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

        public int getDeviateStartDay() {
            return deviateStartDay;
        }

        public void setDeviateStartDay(int deviateStartDay) {
            this.deviateStartDay = deviateStartDay;
        }

        public String getPredictEndDate() {
            return predictEndDate;
        }

        public void setPredictEndDate(String predictEndDate) {
            this.predictEndDate = predictEndDate;
        }

        public String getActuallyStartDate() {
            return actuallyStartDate;
        }

        public void setActuallyStartDate(String actuallyStartDate) {
            this.actuallyStartDate = actuallyStartDate;
        }

        public int getPredictDeviateEndDay() {
            return predictDeviateEndDay;
        }

        public void setPredictDeviateEndDay(int predictDeviateEndDay) {
            this.predictDeviateEndDay = predictDeviateEndDay;
        }

        public double getActuallyCompleteSchedule() {
            return actuallyCompleteSchedule;
        }

        public void setActuallyCompleteSchedule(double actuallyCompleteSchedule) {
            this.actuallyCompleteSchedule = actuallyCompleteSchedule;
        }

        public double getPredictCompleteSchedule() {
            return predictCompleteSchedule;
        }

        public void setPredictCompleteSchedule(double predictCompleteSchedule) {
            this.predictCompleteSchedule = predictCompleteSchedule;
        }

        public String getActuallyEndDate() {
            return actuallyEndDate;
        }

        public void setActuallyEndDate(String actuallyEndDate) {
            this.actuallyEndDate = actuallyEndDate;
        }

        public int getActualDeviateEndDay() {
            return actualDeviateEndDay;
        }

        public void setActualDeviateEndDay(int actualDeviateEndDay) {
            this.actualDeviateEndDay = actualDeviateEndDay;
        }
    }
}
