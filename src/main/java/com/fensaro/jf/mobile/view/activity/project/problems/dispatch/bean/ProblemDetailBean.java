/*
 * Holds one problem's detail in two parts: its base information, and a list of follow-up records
 * that can each carry image addresses and file attachments. Every nested type also implements
 * Serializable, so the whole graph can be serialized in one piece as long as the list
 * implementations it holds are serializable. No field has an initializer or a setter here, so
 * until they are filled from outside, lists and strings read null and numbers read 0. The getters
 * return the held lists themselves, not copies.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import java.io.Serializable;
import java.util.List;

/** 问题派单详情：基本信息 + 跟进记录 */
public class ProblemDetailBean implements Serializable {

    /**
     * Null when no base information was filled in; check it before reading its fields.
     */
    private QuestionBaseInfoBean questionBaseInfo;
    /**
     * Null or empty when the problem has no follow-ups; the order is whatever the source supplied.
     */
    private List<FollowInfoBean> followInfo;

    public QuestionBaseInfoBean getQuestionBaseInfo() {
        return questionBaseInfo;
    }

    public List<FollowInfoBean> getFollowInfo() {
        return followInfo;
    }

    /** 问题的基本信息 */
    public static class QuestionBaseInfoBean implements Serializable {

        private String questionId;
        /**
         * The int fields in this class (category, questionSource, questionType, questionService,
         * priority, userFeedback) read 0 when absent, so a real 0 can't be told apart from a
         * missing value.
         */
        private int category;
        private String questionDesc;
        private int questionSource;
        private String questionSourceName;
        private int questionType;
        private String questionTypeName;
        private String projectName;
        private String projectNo;
        private int questionService;
        private String questionServiceName;
        private String questionSegmentName;
        private int priority;
        private String responsibleParty;
        private String createUserName;
        /**
         * Kept as a long, while expectSettlementTime below is a String, so the two times need
         * different handling before display.
         */
        private long createTime;
        private String expectSettlementTime;
        private int userFeedback;
        /**
         * Image addresses as plain strings; null when none were supplied.
         */
        private List<String> imageList;
        private List<FileBean> fileList;

        public String getQuestionId() {
            return questionId;
        }

        public int getCategory() {
            return category;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public int getQuestionSource() {
            return questionSource;
        }

        public String getQuestionSourceName() {
            return questionSourceName;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectNo() {
            return projectNo;
        }

        public int getQuestionService() {
            return questionService;
        }

        public String getQuestionServiceName() {
            return questionServiceName;
        }

        public String getQuestionSegmentName() {
            return questionSegmentName;
        }

        public int getPriority() {
            return priority;
        }

        public String getResponsibleParty() {
            return responsibleParty;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getExpectSettlementTime() {
            return expectSettlementTime;
        }

        public int getUserFeedback() {
            return userFeedback;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public List<FileBean> getFileList() {
            return fileList;
        }

        /** 附件：文件名与地址 */
        public static class FileBean implements Serializable {

            private String fileName;
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }

    /** 一条跟进记录 */
    public static class FollowInfoBean implements Serializable {

        private String followDesc;
        private String updateManName;
        private long updateTime;
        private List<String> imageList;
        /**
         * Typed with this class's own FileBean subclass; its elements still fit anywhere a
         * QuestionBaseInfoBean.FileBean is expected, so one attachment view can show both kinds.
         */
        private List<FileBean> fileList;

        public String getFollowDesc() {
            return followDesc;
        }

        public String getUpdateManName() {
            return updateManName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public List<FileBean> getFileList() {
            return fileList;
        }

        /** 附件：文件名与地址（与问题附件同一结构） */
        public static class FileBean extends QuestionBaseInfoBean.FileBean {
        }
    }
}
