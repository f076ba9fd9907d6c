/*
 * Models one page of consultation records as a three-level tree. The page holds a next-page flag
 * and a list of ConsultingBean entries, each entry holds its own attachment list and reply list,
 * and each reply holds its own attachment list. Every level is a plain holder with get/set pairs,
 * and no method computes, copies or validates anything, so the lists handed in are the same
 * objects handed back. The showMore booleans on entries and replies are writable state kept beside
 * the data fields.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ConsultingListBean implements Serializable {
    /**
     * Defaults to false, so a page built without calling setHasNextPage reads as the last page.
     */
    private boolean hasNextPage;
    /**
     * Stays null, not an empty list, until setList is called, so loops over it need a null check.
     */
    private List<ConsultingBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<ConsultingBean> getList() {
        return list;
    }

    public void setList(List<ConsultingBean> list) {
        this.list = list;
    }

    public static class ConsultingBean implements Serializable {
        /**
         * Kept as a raw int with no range check, and it is 0 until set.
         */
        private int consultStatus;
        private String categoryName;
        private String consultNo;
        private String submitTime;
        private String consultDescription;
        /**
         * It is not tied to any other field here; it starts false and changes only through
         * setShowMore.
         */
        private boolean showMore;
        /**
         * Typed to AttachBean, while replies use ReplyAttachBean. Both carry the same two strings
         * but are separate classes, so a list of one cannot be assigned to the other.
         */
        private List<AttachBean> attach;
        /**
         * Null until set; each ReplyBean carries its own time, text and attachments.
         */
        private List<ReplyBean> reply;

        public int getConsultStatus() {
            return consultStatus;
        }

        public void setConsultStatus(int consultStatus) {
            this.consultStatus = consultStatus;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getConsultNo() {
            return consultNo;
        }

        public void setConsultNo(String consultNo) {
            this.consultNo = consultNo;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getConsultDescription() {
            return consultDescription;
        }

        public void setConsultDescription(String consultDescription) {
            this.consultDescription = consultDescription;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public List<AttachBean> getAttach() {
            return attach;
        }

        public void setAttach(List<AttachBean> attach) {
            this.attach = attach;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public static class ReplyBean implements Serializable {
            private String submitTime;
            private String replyDescription;
            /**
             * Separate from the parent entry's showMore, so each reply keeps its own flag.
             */
            private boolean showMore;
            private List<ReplyAttachBean> attach;

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public String getReplyDescription() {
                return replyDescription;
            }

            public void setReplyDescription(String replyDescription) {
                this.replyDescription = replyDescription;
            }

            public boolean isShowMore() {
                return showMore;
            }

            public void setShowMore(boolean showMore) {
                this.showMore = showMore;
            }

            public List<ReplyAttachBean> getAttach() {
                return attach;
            }

            public void setAttach(List<ReplyAttachBean> attach) {
                this.attach = attach;
            }

            /**
             * It has the same shape as AttachBean but is a distinct type nested under ReplyBean,
             * so its full name is ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean.
             */
            public static class ReplyAttachBean implements Serializable {
                private String consulUrl;
                private String fileName;

                public String getConsulUrl() {
                    return consulUrl;
                }

                public void setConsulUrl(String consulUrl) {
                    this.consulUrl = consulUrl;
                }

                public String getFileName() {
                    return fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }
            }
        }

        public static class AttachBean implements Serializable {
            private String consulUrl;
            private String fileName;

            public String getConsulUrl() {
                return consulUrl;
            }

            public void setConsulUrl(String consulUrl) {
                this.consulUrl = consulUrl;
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
