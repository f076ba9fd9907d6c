/*
 * Groups tasks for one service: segmentList holds segments, each with an id, a name and its own
 * task list, while mTaskList holds tasks of the same type directly. Each task carries descriptive
 * strings, several double measures and a remaining-day count. The class has no logic; getters
 * return the stored list references, so edits made through them change this bean.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectCalendarDataBean implements Serializable {
    private List<SegmentListBean> segmentList;
    private String serviceName;
    /**
     * Filled only through setmTaskList; nothing here builds it from segmentList or keeps the two
     * in step, so it can be null while segments hold tasks.
     */
    private List<SegmentListBean.TaskListBean> mTaskList;

    public List<SegmentListBean> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<SegmentListBean> segmentList) {
        this.segmentList = segmentList;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<SegmentListBean.TaskListBean> getmTaskList() {
        return mTaskList;
    }

    public void setmTaskList(List<SegmentListBean.TaskListBean> mTaskList) {
        this.mTaskList = mTaskList;
    }

    public static class SegmentListBean implements Serializable {
        private List<TaskListBean> taskList;
        /**
         * A String here, whereas the SegmentListBean in ProjectDataFolderBean keeps segmentId as
         * an int; comparing the two needs a conversion, e.g. String.valueOf(3) equals "3".
         */
        private String segmentId;
        private String segmentName;

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public String getSegmentId() {
            return segmentId;
        }

        public void setSegmentId(String segmentId) {
            this.segmentId = segmentId;
        }

        public String getSegmentName() {
            return segmentName;
        }

        public void setSegmentName(String segmentName) {
            this.segmentName = segmentName;
        }

        public static class TaskListBean implements Serializable {
            /**
             * Repeats the segment id and name at task level, so a task read from mTaskList can
             * still carry them; nothing copies them from the parent segment, so they hold only
             * what was set on the task.
             */
            private String segmentId;
            private String segmentName;
            private String taskDescription;
            /**
             * The double fields default to 0.0 when never set, so an unset measure cannot be told
             * apart from a real zero.
             */
            private double actuallyCompleteSchedule;
            private double blas;
            private double threshold;
            /**
             * Primitive int defaulting to 0; negative values are not rejected.
             */
            private int remainingDay;
            private String taskName;
            /**
             * Stored apart from threshold; no relation between the two is enforced here.
             */
            private double progressThreshold;

            public String getSegmentId() {
                return segmentId;
            }

            public void setSegmentId(String segmentId) {
                this.segmentId = segmentId;
            }

            public String getSegmentName() {
                return segmentName;
            }

            public void setSegmentName(String segmentName) {
                this.segmentName = segmentName;
            }

            public String getTaskDescription() {
                return taskDescription;
            }

            public void setTaskDescription(String taskDescription) {
                this.taskDescription = taskDescription;
            }

            public double getActuallyCompleteSchedule() {
                return actuallyCompleteSchedule;
            }

            public void setActuallyCompleteSchedule(double actuallyCompleteSchedule) {
                this.actuallyCompleteSchedule = actuallyCompleteSchedule;
            }

            public double getBlas() {
                return blas;
            }

            public void setBlas(double blas) {
                this.blas = blas;
            }

            public double getThreshold() {
                return threshold;
            }

            public void setThreshold(double threshold) {
                this.threshold = threshold;
            }

            public int getRemainingDay() {
                return remainingDay;
            }

            public void setRemainingDay(int remainingDay) {
                this.remainingDay = remainingDay;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public double getProgressThreshold() {
                return progressThreshold;
            }

            public void setProgressThreshold(double progressThreshold) {
                this.progressThreshold = progressThreshold;
            }
        }
    }
}
