/*
 * Holds a list of entries plus a total count; each entry carries a creator name and id, a creation
 * time, a follow description, a head image string and a list of files, and each file holds a type,
 * URL and name. Values only go in through setters and come out through getters. Every nested type
 * also implements Serializable, which Java serialization requires of each object reached through
 * the fields.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProblemsAllMsgBean implements Serializable {
    private List<ListBean> list;
    /**
     * Set independently of list; nothing keeps it equal to list.size(), so a total of 25 with a
     * list of 10 is a valid state.
     */
    private int total;

    /**
     * Returns the stored reference itself, so adding to or clearing the returned list changes this
     * bean; it is null until setList is called.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean implements Serializable {
        /**
         * Kept as an unparsed String; any date handling is up to the caller.
         */
        private String createTime;
        private String createUserName;
        private String followDesc;
        private String headImg;
        private String createUserId;
        /**
         * Null until set, so callers must check before iterating.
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
