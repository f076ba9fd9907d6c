/*
 * Models a list of questions with a total count. Each ProblemList entry carries its text, creator
 * details, classification strings, attached files, a status and a list of follow-up messages, and
 * each message in turn carries its own creator details and files. All levels are plain get/set
 * holders with no logic, and their lists are stored and returned by reference and stay null until
 * set. The file types at the two levels, ProblemFileList and MsgFileList, have identical fields
 * but are separate classes.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProblemListBean implements Serializable {
    private List<ProblemList> list;
    /**
     * Set separately from list, so it can differ from the list's size; a total of 12 with 3
     * entries in list is valid here.
     */
    private int total;

    public List<ProblemList> getList() {
        return list;
    }

    public void setList(List<ProblemList> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static, like the classes nested inside it, so each level can be created on its own without
     * an enclosing instance.
     */
    public static class ProblemList implements Serializable {
        /**
         * An id kept as a string, so ids compare as text and are not parsed here.
         */
        private String questionId;
        /**
         * createTime and createWeekDay are separate strings; setting one never updates the other,
         * so they can disagree.
         */
        private String createTime;
        private String createWeekDay;
        private String questionDesc;
        /**
         * The creator id, image and name are three independent fields with no link to the message
         * authors below.
         */
        private String createUserId;
        private String headImg;
        private String createUserName;
        /**
         * Source, type, segment name and task name are free-form strings, and no allowed values
         * are enforced.
         */
        private String questionSource;
        private String questionType;
        private String questionSegmentName;
        private String questionTaskName;
        /**
         * Holds ProblemFileList items, a different type from the message-level fileList even
         * though both have the same three strings.
         */
        private List<ProblemFileList> fileList;
        /**
         * An int status with no range check, 0 until set.
         */
        private int status;
        /**
         * The field and its accessors are spelled messsageList, getMesssageList and
         * setMesssageList, so a rename must keep all three in step.
         */
        private List<ProblemMsgList> messsageList;
        /**
         * An int rather than a boolean, so it can hold any value, and it is not tied to the size
         * of messsageList.
         */
        private int showAllMsg;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateWeekDay() {
            return createWeekDay;
        }

        public void setCreateWeekDay(String createWeekDay) {
            this.createWeekDay = createWeekDay;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            this.questionDesc = questionDesc;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getQuestionSource() {
            return questionSource;
        }

        public void setQuestionSource(String questionSource) {
            this.questionSource = questionSource;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getQuestionSegmentName() {
            return questionSegmentName;
        }

        public void setQuestionSegmentName(String questionSegmentName) {
            this.questionSegmentName = questionSegmentName;
        }

        public String getQuestionTaskName() {
            return questionTaskName;
        }

        public void setQuestionTaskName(String questionTaskName) {
            this.questionTaskName = questionTaskName;
        }

        public List<ProblemFileList> getFileList() {
            return fileList;
        }

        public void setFileList(List<ProblemFileList> fileList) {
            this.fileList = fileList;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ProblemMsgList> getMesssageList() {
            return messsageList;
        }

        public void setMesssageList(List<ProblemMsgList> messsageList) {
            this.messsageList = messsageList;
        }

        public int getShowAllMsg() {
            return showAllMsg;
        }

        public void setShowAllMsg(int showAllMsg) {
            this.showAllMsg = showAllMsg;
        }

        /**
         * One file attached directly to a question; fileType, fileUrl and fileName are stored as
         * given and default to null.
         */
        public static class ProblemFileList implements Serializable {
            private String fileType;
            private String fileUrl;
            private String fileName;

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }

        /**
         * One follow-up message on a question, with its own creator fields and file list,
         * independent of the question's creator fields.
         */
        public static class ProblemMsgList implements Serializable {
            private String createTime;
            private String createUserName;
            private String followDesc;
            private String headImg;
            private String createUserId;
            /**
             * Typed to MsgFileList, so ProblemFileList objects cannot be placed in this list
             * without copying their three fields.
             */
            private List<MsgFileList> fileList;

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

            public String getFollowDesc() {
                return followDesc;
            }

            public void setFollowDesc(String followDesc) {
                this.followDesc = followDesc;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public List<MsgFileList> getFileList() {
                return fileList;
            }

            public void setFileList(List<MsgFileList> fileList) {
                this.fileList = fileList;
            }

            /**
             * Has the same three strings as ProblemFileList, so converting between the two means
             * copying the fields one by one.
             */
            public static class MsgFileList implements Serializable {
                private String fileType;
                private String fileUrl;
                private String fileName;

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public String getFileName() {
                    return fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }
            }
        }
    }
}
