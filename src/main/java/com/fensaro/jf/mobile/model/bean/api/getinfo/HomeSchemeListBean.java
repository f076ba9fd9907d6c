/*
 * Models a result list with a total count and a list of DataListBean items, each carrying cover
 * media, a company name, a display name and code, a score and a nested video list. All the classes
 * only store and return values. totalCount is set separately from dataList, so it need not equal
 * the list size; a list of 10 items under a totalCount of 57 is valid here.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class HomeSchemeListBean implements Serializable {
    private int totalCount;
    /**
     * Null until setDataList is called, so callers should check it before iterating.
     */
    private List<DataListBean> dataList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean implements Serializable {
        private String coverVideo;
        private List<VideoListBean> videoList;
        private String corpName;
        private String coverPicture;
        private String showSolutionName;
        /**
         * An int with no bounds check, so it reads 0 both when unset and when set to zero.
         */
        private int infoScore;
        private String showSolutionCode;

        public String getCoverVideo() {
            return coverVideo;
        }

        public void setCoverVideo(String coverVideo) {
            this.coverVideo = coverVideo;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public String getShowSolutionName() {
            return showSolutionName;
        }

        public void setShowSolutionName(String showSolutionName) {
            this.showSolutionName = showSolutionName;
        }

        public int getInfoScore() {
            return infoScore;
        }

        public void setInfoScore(int infoScore) {
            this.infoScore = infoScore;
        }

        public String getShowSolutionCode() {
            return showSolutionCode;
        }

        public void setShowSolutionCode(String showSolutionCode) {
            this.showSolutionCode = showSolutionCode;
        }

        /**
         * Declares no fields, so elements of videoList carry no data of their own and only the
         * list length can be observed.
         */
        public static class VideoListBean implements Serializable {
        }
    }
}
