/*
 * Describes a service within a project as a serializable tree four types deep: the service, its
 * segments, each segment's tasks, and a nested check-point record with its file attachments. Every
 * type only holds values and has no logic. Counts, flags, statuses and ratios are stored as the
 * caller supplies them and are never derived from one another. Lists are kept and returned by
 * reference, and any list never set reads as null. Status is a String at service level but an int
 * at segment level, so values from the two levels cannot be compared directly.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, the runtime derives one from the class shape, so changing the
 * fields of this class makes forms serialized earlier unreadable.
 */
public class ProjectServiceListBean implements Serializable {
    private String categoryName;
    private String stageName;
    /**
     * status is text with no fixed set of values enforced, and it is null when unset.
     */
    private String status;
    private List<SegmentListBean> segmentList;
    private String serviceStartTime;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SegmentListBean> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<SegmentListBean> segmentList) {
        this.segmentList = segmentList;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    /**
     * One segment of the service. It is nested static, so it can be built and serialized without a
     * service.
     */
    public static class SegmentListBean implements Serializable {
        private String segName;
        /**
         * Each count has a companion String flag, and the two are set separately. A deliverCount
         * of 0 with a non-null deliverFlag, or the reverse, is accepted without complaint, so
         * readers must decide which one to go by.
         */
        private int deliverCount;
        private String deliverFlag;
        private int questionCount;
        private String questionFlag;
        /**
         * taskCount is stored apart from taskList, and nothing keeps it equal to taskList.size().
         * Even with taskList null, taskCount may be nonzero.
         */
        private int taskCount;
        private String taskFlag;
        /**
         * segStatus and segId are ints that default to 0 when never set, so a 0 cannot tell an
         * unset id from a real id of value 0.
         */
        private int segStatus;
        private List<TaskListBean> taskList;
        private int segId;

        public String getSegName() {
            return segName;
        }

        public void setSegName(String segName) {
            this.segName = segName;
        }

        public int getDeliverCount() {
            return deliverCount;
        }

        public void setDeliverCount(int deliverCount) {
            this.deliverCount = deliverCount;
        }

        public String getDeliverFlag() {
            return deliverFlag;
        }

        public void setDeliverFlag(String deliverFlag) {
            this.deliverFlag = deliverFlag;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public String getQuestionFlag() {
            return questionFlag;
        }

        public void setQuestionFlag(String questionFlag) {
            this.questionFlag = questionFlag;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public String getTaskFlag() {
            return taskFlag;
        }

        public void setTaskFlag(String taskFlag) {
            this.taskFlag = taskFlag;
        }

        public int getSegStatus() {
            return segStatus;
        }

        public void setSegStatus(int segStatus) {
            this.segStatus = segStatus;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public int getSegId() {
            return segId;
        }

        public void setSegId(int segId) {
            this.segId = segId;
        }

        /**
         * One task of a segment, with its inspection tallies.
         */
        public static class TaskListBean implements Serializable {
            private String taskName;
            /**
             * pass, close, underInspection and toBeInspected are separate counters, and none is
             * summed here. A total such as 3 + 1 + 2 + 4 = 10 must be computed by the caller, and
             * nothing guards against negative values.
             */
            private int pass;
            private int close;
            private int underInspection;
            private int toBeInspected;
            /**
             * passRatio is preformatted text rather than a number and is not recomputed from the
             * counters, so it can disagree with pass divided by the tally total. A caller that
             * needs the numeric value must parse the string.
             */
            private String passRatio;
            /**
             * id defaults to 0 like segId, and nothing checks that ids are unique across tasks.
             */
            private int id;

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getPass() {
                return pass;
            }

            public void setPass(int pass) {
                this.pass = pass;
            }

            public int getClose() {
                return close;
            }

            public void setClose(int close) {
                this.close = close;
            }

            public int getUnderInspection() {
                return underInspection;
            }

            public void setUnderInspection(int underInspection) {
                this.underInspection = underInspection;
            }

            public int getToBeInspected() {
                return toBeInspected;
            }

            public void setToBeInspected(int toBeInspected) {
                this.toBeInspected = toBeInspected;
            }

            public String getPassRatio() {
                return passRatio;
            }

            public void setPassRatio(String passRatio) {
                this.passRatio = passRatio;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * A check record holding its operator, status text and attachments. It is nested
             * static, so it keeps no hidden reference to a TaskListBean instance and serializes on
             * its own.
             */
            public static class CheckPointsBean implements Serializable {
                /**
                 * updateTime is a long, unlike the text used for times elsewhere in this file. Its
                 * unit and epoch are not fixed here, and 0 means never set.
                 */
                private long updateTime;
                private String operatorName;
                private String checkItem;
                /**
                 * checkStatus, completeFlag and checkType are free strings; no set of accepted
                 * values is enforced.
                 */
                private String checkStatus;
                private String progressDescription;
                private String closeReason;
                /**
                 * operatorPhone is stored as text, so leading zeros and separators are kept as
                 * given.
                 */
                private String operatorPhone;
                private String checkRuleExplain;
                private String completeFlag;
                private String typeName;
                private String checkType;
                /**
                 * checkAttachmentList is null until set and is held by reference, not copied.
                 */
                private List<JFHCheckAttachmentList> checkAttachmentList;

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public String getOperatorName() {
                    return operatorName;
                }

                public void setOperatorName(String operatorName) {
                    this.operatorName = operatorName;
                }

                public String getCheckItem() {
                    return checkItem;
                }

                public void setCheckItem(String checkItem) {
                    this.checkItem = checkItem;
                }

                public String getCheckStatus() {
                    return checkStatus;
                }

                public void setCheckStatus(String checkStatus) {
                    this.checkStatus = checkStatus;
                }

                public String getProgressDescription() {
                    return progressDescription;
                }

                public void setProgressDescription(String progressDescription) {
                    this.progressDescription = progressDescription;
                }

                public String getCloseReason() {
                    return closeReason;
                }

                public void setCloseReason(String closeReason) {
                    this.closeReason = closeReason;
                }

                public String getOperatorPhone() {
                    return operatorPhone;
                }

                public void setOperatorPhone(String operatorPhone) {
                    this.operatorPhone = operatorPhone;
                }

                public String getCheckRuleExplain() {
                    return checkRuleExplain;
                }

                public void setCheckRuleExplain(String checkRuleExplain) {
                    this.checkRuleExplain = checkRuleExplain;
                }

                public String getCompleteFlag() {
                    return completeFlag;
                }

                public void setCompleteFlag(String completeFlag) {
                    this.completeFlag = completeFlag;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }

                public String getCheckType() {
                    return checkType;
                }

                public void setCheckType(String checkType) {
                    this.checkType = checkType;
                }

                public List<JFHCheckAttachmentList> getCheckAttachmentList() {
                    return checkAttachmentList;
                }

                public void setCheckAttachmentList(List<JFHCheckAttachmentList> checkAttachmentList) {
                    this.checkAttachmentList = checkAttachmentList;
                }

                /**
                 * One attachment: a file name and a URL string, neither of them checked. It is
                 * nested static like its parents.
                 */
                public static class JFHCheckAttachmentList implements Serializable {
                    private String fileName;
                    private String fileUrl;

                    public String getFileName() {
                        return fileName;
                    }

                    public void setFileName(String fileName) {
                        this.fileName = fileName;
                    }

                    public String getFileUrl() {
                        return fileUrl;
                    }

                    public void setFileUrl(String fileUrl) {
                        this.fileUrl = fileUrl;
                    }
                }
            }
        }
    }
}
