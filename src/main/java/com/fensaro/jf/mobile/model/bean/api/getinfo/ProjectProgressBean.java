/*
 * Carries a project's progress for one stage as a three-level serializable tree: the stage, its
 * services, and each service's segments. Each level only holds values and has no logic. Fields
 * keep Java defaults (zero or null) until set, so a list that was never set reads as null rather
 * than empty. Lists are stored and returned by reference, so edits made through a getter change
 * this object. Java serialization writes the whole tree, which works because every nested type is
 * Serializable; the list instances placed here must be serializable too.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, the runtime derives one from the class shape, so adding,
 * removing or retyping a field makes forms serialized before the change unreadable.
 */
public class ProjectProgressBean implements Serializable {
    /**
     * type and stageCode are raw integer codes with no range check; any int is kept as given,
     * including zero when never set.
     */
    private int type;
    private List<ServiceListBean> serviceList;
    private int stageCode;
    private String stageName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        this.serviceList = serviceList;
    }

    public int getStageCode() {
        return stageCode;
    }

    public void setStageCode(int stageCode) {
        this.stageCode = stageCode;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * One service within the stage. It is nested static, so it holds no reference to an enclosing
     * ProjectProgressBean and can be built and serialized on its own.
     */
    public static class ServiceListBean implements Serializable {
        private int status;
        private String serviceName;
        private int id;
        /**
         * The segment and data counters are independent ints. Nothing here ties completedSegCount
         * to totalSegCount or to the size of segmentList, so a caller deriving a ratio, e.g. 3 of
         * 5 segments, must itself check totalSegCount for zero.
         */
        private int totalSegCount;
        private int totalDataCount;
        private int continuedDays;
        private String professorImg;
        private String professorLabel;
        private String professorName;
        /**
         * serviceStartTime is kept as text exactly as supplied; nothing here parses or validates
         * it.
         */
        private String serviceStartTime;
        private int completedSegCount;
        private int surplusDays;
        private int commitedDataCount;
        private List<SegmentListBean> segmentList;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTotalSegCount() {
            return totalSegCount;
        }

        public void setTotalSegCount(int totalSegCount) {
            this.totalSegCount = totalSegCount;
        }

        public int getTotalDataCount() {
            return totalDataCount;
        }

        public void setTotalDataCount(int totalDataCount) {
            this.totalDataCount = totalDataCount;
        }

        public int getContinuedDays() {
            return continuedDays;
        }

        public void setContinuedDays(int continuedDays) {
            this.continuedDays = continuedDays;
        }

        public String getProfessorImg() {
            return professorImg;
        }

        public void setProfessorImg(String professorImg) {
            this.professorImg = professorImg;
        }

        public String getProfessorLabel() {
            return professorLabel;
        }

        public void setProfessorLabel(String professorLabel) {
            this.professorLabel = professorLabel;
        }

        public String getProfessorName() {
            return professorName;
        }

        public void setProfessorName(String professorName) {
            this.professorName = professorName;
        }

        public String getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(String serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }

        public int getCompletedSegCount() {
            return completedSegCount;
        }

        public void setCompletedSegCount(int completedSegCount) {
            this.completedSegCount = completedSegCount;
        }

        public int getSurplusDays() {
            return surplusDays;
        }

        public void setSurplusDays(int surplusDays) {
            this.surplusDays = surplusDays;
        }

        public int getCommitedDataCount() {
            return commitedDataCount;
        }

        public void setCommitedDataCount(int commitedDataCount) {
            this.commitedDataCount = commitedDataCount;
        }

        public List<SegmentListBean> getSegmentList() {
            return segmentList;
        }

        public void setSegmentList(List<SegmentListBean> segmentList) {
            this.segmentList = segmentList;
        }

        /**
         * One segment of a service, the innermost level of the tree; endTime is plain text like
         * serviceStartTime.
         */
        public static class SegmentListBean implements Serializable {
            private int segStatus;
            private String segName;
            private String endTime;

            public int getSegStatus() {
                return segStatus;
            }

            public void setSegStatus(int segStatus) {
                this.segStatus = segStatus;
            }

            public String getSegName() {
                return segName;
            }

            public void setSegName(String segName) {
                this.segName = segName;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
