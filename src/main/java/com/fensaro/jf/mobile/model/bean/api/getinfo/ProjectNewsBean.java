/*
 * Bundles two independent parts: progressInfo, describing a task within a segment with its
 * checkpoints and checkpoint counters, and questionInfo, describing one question with a single
 * follow item. Each checkpoint holds its own attachments as name and URL pairs. All nested types
 * implement Serializable, which Java serialization requires of every object reached through the
 * fields, and none declares a serialVersionUID, so Java derives one from the class shape and
 * adding or renaming a field or method makes copies serialized earlier fail to deserialize. No
 * method computes anything; values pass through setters and getters unchanged.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectNewsBean implements Serializable {
    /**
     * Either part can be null, since each is set on its own; callers should check both before use.
     */
    private ProgressInfoBean progressInfo;
    private QuestionInfoBean questionInfo;

    public ProgressInfoBean getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfoBean progressInfo) {
        this.progressInfo = progressInfo;
    }

    public QuestionInfoBean getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(QuestionInfoBean questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * Segment, category and task identity plus progress data for one task; the checkpoint counters
     * sit beside the checkpoint list rather than being counted from it.
     */
    public static class ProgressInfoBean implements Serializable {
        private String segmentName;
        private String categoryName;
        /**
         * A String here, while CheckPointsBean.updateTime is a long; the same name holds different
         * types at the two levels.
         */
        private String updateTime;
        /**
         * Kept as a String, so comparing sequence numbers as text puts "10" before "9".
         */
        private String segmentSeqNo;
        /**
         * Plain int code; this class defines no constants for its values.
         */
        private int segmentStatus;
        /**
         * The flag fields are ints, not booleans, and default to 0 when never set; no range is
         * enforced.
         */
        private int attachFlag;
        private int taskId;
        private int attachNotifyFlag;
        private int taskNotifyFlag;
        /**
         * An int, unlike the String segmentId in ProjectCalendarDataBean, so matching segments
         * across the two needs a conversion.
         */
        private int segmentId;
        private String taskName;
        /**
         * Null until set; the getter returns the stored list itself.
         */
        private List<CheckPointsBean> checkPoints;
        /**
         * The four counters are set independently of checkPoints and of each other; nothing here
         * checks that they add up to checkPoints.size(), so three checkpoints with all counters at
         * 0 is a valid state.
         */
        private int checkPointPassedCnt;
        private int checkPointClosedCnt;
        private int checkPointDoingCnt;
        private int checkPointToDoCnt;
        /**
         * Primitive int stored as given; no bound is enforced here.
         */
        private int taskProgress;

        public String getSegmentName() {
            return segmentName;
        }

        public void setSegmentName(String segmentName) {
            this.segmentName = segmentName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSegmentSeqNo() {
            return segmentSeqNo;
        }

        public void setSegmentSeqNo(String segmentSeqNo) {
            this.segmentSeqNo = segmentSeqNo;
        }

        public int getSegmentStatus() {
            return segmentStatus;
        }

        public void setSegmentStatus(int segmentStatus) {
            this.segmentStatus = segmentStatus;
        }

        public int getAttachFlag() {
            return attachFlag;
        }

        public void setAttachFlag(int attachFlag) {
            this.attachFlag = attachFlag;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getAttachNotifyFlag() {
            return attachNotifyFlag;
        }

        public void setAttachNotifyFlag(int attachNotifyFlag) {
            this.attachNotifyFlag = attachNotifyFlag;
        }

        public int getTaskNotifyFlag() {
            return taskNotifyFlag;
        }

        public void setTaskNotifyFlag(int taskNotifyFlag) {
            this.taskNotifyFlag = taskNotifyFlag;
        }

        public int getSegmentId() {
            return segmentId;
        }

        public void setSegmentId(int segmentId) {
            this.segmentId = segmentId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public List<CheckPointsBean> getCheckPoints() {
            return checkPoints;
        }

        public void setCheckPoints(List<CheckPointsBean> checkPoints) {
            this.checkPoints = checkPoints;
        }

        public int getCheckPointPassedCnt() {
            return checkPointPassedCnt;
        }

        public void setCheckPointPassedCnt(int checkPointPassedCnt) {
            this.checkPointPassedCnt = checkPointPassedCnt;
        }

        public int getCheckPointClosedCnt() {
            return checkPointClosedCnt;
        }

        public void setCheckPointClosedCnt(int checkPointClosedCnt) {
            this.checkPointClosedCnt = checkPointClosedCnt;
        }

        public int getCheckPointDoingCnt() {
            return checkPointDoingCnt;
        }

        public void setCheckPointDoingCnt(int checkPointDoingCnt) {
            this.checkPointDoingCnt = checkPointDoingCnt;
        }

        public int getCheckPointToDoCnt() {
            return checkPointToDoCnt;
        }

        public void setCheckPointToDoCnt(int checkPointToDoCnt) {
            this.checkPointToDoCnt = checkPointToDoCnt;
        }

        public int getTaskProgress() {
            return taskProgress;
        }

        public void setTaskProgress(int taskProgress) {
            this.taskProgress = taskProgress;
        }

        /**
         * One checkpoint of the task: what is checked, its status and type strings, who worked on
         * it, its description, close reason, update time and attachments.
         */
        public static class CheckPointsBean implements Serializable {
            private String operatorName;
            private String checkItem;
            /**
             * A String status, while ProgressInfoBean tallies checkpoints in int counters; nothing
             * here ties the two.
             */
            private String checkStatus;
            private String progressDescription;
            /**
             * A long, unlike the String updateTime of ProgressInfoBean, and 0 when never set, so
             * an unset time cannot be told from a zero value.
             */
            private long updateTime;
            private String closeReason;
            private String operatorPhone;
            private String checkRuleExplain;
            /**
             * Kept as a String rather than a boolean, so callers compare its text themselves.
             */
            private String completeFlag;
            private String typeName;
            /**
             * Stored separately from typeName; nothing here derives one from the other.
             */
            private String checkType;
            /**
             * Null until set; each element holds a single file's name and URL.
             */
            private List<JFHCheckAttachmentList> checkAttachmentList;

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

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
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
             * Holds one attachment, a file name and URL; the list is the checkAttachmentList field
             * that contains these.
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

    /**
     * One question with int codes for priority, category, service and status, descriptive strings,
     * and a single follow item.
     */
    public static class QuestionInfoBean implements Serializable {
        private int questionNotifyFlag;
        /**
         * The int codes in this class default to 0 when never set, so an unset code reads the same
         * as a real 0.
         */
        private int priority;
        /**
         * Free text; no length or null check is made.
         */
        private String questionDesc;
        /**
         * An int code here, while ProgressInfoBean keeps its category as the String categoryName.
         */
        private int category;
        private String questionTypeName;
        private String questionSourceName;
        /**
         * Question creator; QuestionFollowItemInfo has its own createUserName, and the two are
         * separate fields that may differ.
         */
        private String createUserName;
        private String createTimeDisplayName;
        /**
         * A String id, while the numeric codes beside it are ints.
         */
        private String questionId;
        private int questionService;
        /**
         * An int code whose values this class does not define.
         */
        private int status;
        /**
         * A single follow item rather than a list, unlike the ProblemsAllMsgBean.ListBean entries
         * held in a list; null until set.
         */
        private QuestionFollowItemInfo questionFollowItemInfo;

        public int getQuestionNotifyFlag() {
            return questionNotifyFlag;
        }

        public void setQuestionNotifyFlag(int questionNotifyFlag) {
            this.questionNotifyFlag = questionNotifyFlag;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            this.questionDesc = questionDesc;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public String getQuestionSourceName() {
            return questionSourceName;
        }

        public void setQuestionSourceName(String questionSourceName) {
            this.questionSourceName = questionSourceName;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getCreateTimeDisplayName() {
            return createTimeDisplayName;
        }

        public void setCreateTimeDisplayName(String createTimeDisplayName) {
            this.createTimeDisplayName = createTimeDisplayName;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getQuestionService() {
            return questionService;
        }

        public void setQuestionService(int questionService) {
            this.questionService = questionService;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public QuestionFollowItemInfo getQuestionFollowItemInfo() {
            return questionFollowItemInfo;
        }

        public void setQuestionFollowItemInfo(QuestionFollowItemInfo questionFollowItemInfo) {
            this.questionFollowItemInfo = questionFollowItemInfo;
        }

        /**
         * Follow description with its author and two time strings, all passed through unparsed.
         */
        public static class QuestionFollowItemInfo implements Serializable {
            private String followDesc;
            /**
             * Separate from createTime below; nothing here derives one from the other.
             */
            private String followCreateTimeDisplayName;
            private String createTime;
            private String createUserName;

            public String getFollowDesc() {
                return followDesc;
            }

            public void setFollowDesc(String followDesc) {
                this.followDesc = followDesc;
            }

            public String getFollowCreateTimeDisplayName() {
                return followCreateTimeDisplayName;
            }

            public void setFollowCreateTimeDisplayName(String followCreateTimeDisplayName) {
                this.followCreateTimeDisplayName = followCreateTimeDisplayName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }
        }
    }
}
