/*
 * Search result holder: a total count and a list of items, each with a display name, update time,
 * folder flag, object id and file URL, all with plain accessors.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectDataSearchBean implements Serializable {
    /**
     * Set independently; it need not equal list.size().
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String showName;
        private String updateTime;
        /**
         * An int rather than a boolean, so which values mean a folder is left to the caller.
         */
        private int folderFlag;
        private String objectId;
        private String fileUrl;

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Returns the stored int unchanged despite the is prefix; no conversion to boolean happens
         * here.
         */
        public int isFolderFlag() {
            return folderFlag;
        }

        public void setFolderFlag(int folderFlag) {
            this.folderFlag = folderFlag;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
