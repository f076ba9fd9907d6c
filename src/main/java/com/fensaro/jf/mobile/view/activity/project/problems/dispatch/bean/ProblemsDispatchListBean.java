/*
 * Holds one page of the problem dispatch list: problem summaries that each carry display-ready
 * names and time text, plus the latest follow-up. Every value is read-only except the feedback
 * flag, which can be changed on an item already in the list. The nested types are Serializable
 * like the outer bean.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import java.io.Serializable;
import java.util.List;

/** 问题派单列表 */
public class ProblemsDispatchListBean implements Serializable {

    /**
     * Null until filled; callers should treat null the same as an empty page.
     */
    private List<QuestionListBean> questionList;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /** 列表中的一个问题 */
    public static class QuestionListBean implements Serializable {

        private String questionId;
        private int category;
        private String questionDesc;
        private String questionSourceName;
        private String questionTypeName;
        private int questionService;
        private int status;
        private int priority;
        /**
         * A String, unlike the int status and priority fields; setFeedBackOrNot below is the only
         * setter in these beans, so this is the one value that can change on an item already
         * shown.
         */
        private String feedBackOrNot;
        private String createUserName;
        private String createTimeDisplayName;
        /**
         * Null when the problem has no follow-up yet.
         */
        private QuestionFollowItemInfo questionFollowItemInfo;

        public String getQuestionId() {
            return questionId;
        }

        public int getCategory() {
            return category;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public String getQuestionSourceName() {
            return questionSourceName;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public int getQuestionService() {
            return questionService;
        }

        public int getStatus() {
            return status;
        }

        public int getPriority() {
            return priority;
        }

        public String getFeedBackOrNot() {
            return feedBackOrNot;
        }

        public void setFeedBackOrNot(String feedBackOrNot) {
            this.feedBackOrNot = feedBackOrNot;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getCreateTimeDisplayName() {
            return createTimeDisplayName;
        }

        public QuestionFollowItemInfo getQuestionFollowItemInfo() {
            return questionFollowItemInfo;
        }

        /** 最近一条跟进 */
        public static class QuestionFollowItemInfo implements Serializable {

            private String followDesc;
            private String followCreateTimeDisplayName;
            /**
             * A String here, while the detail bean stores its times as long.
             */
            private String createTime;

            public String getFollowDesc() {
                return followDesc;
            }

            public String getFollowCreateTimeDisplayName() {
                return followCreateTimeDisplayName;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
