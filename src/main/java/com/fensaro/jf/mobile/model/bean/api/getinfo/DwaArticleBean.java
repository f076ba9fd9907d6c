/*
 * Holds an article list response parsed by Gson: a totalCount number and, under the
 * "dwaArticleInfoRespDTOList" key, a list of Knowledge entries. Each entry has an id, title text,
 * a view count, a publish time, two label codes and an array of ChapterItem pieces with their own
 * id and content. Gson fills fields by reflection through the implicit no-argument constructors,
 * and callers read them back through getters. totalCount is a separate value from the JSON and is
 * not tied to the size of the list.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class DwaArticleBean {

    /**
     * An absent key leaves 0, which looks the same as a real zero total; it is never computed from
     * dataList, so the two can differ.
     */
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("dwaArticleInfoRespDTOList")
    private List<Knowledge> dataList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Knowledge> getDataList() {
        return dataList;
    }

    public void setDataList(List<Knowledge> dataList) {
        this.dataList = dataList;
    }

    /**
     * Knowledge does not implement Serializable although its nested ChapterItem does, so Java
     * serialization of a Knowledge entry fails while a single ChapterItem can go through on its
     * own.
     */
    public static class Knowledge{
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("titleLight")
        private String titleLight;
        @SerializedName("chapterAllContentLight")
        private String chapterAllContentLight;
        /**
         * Held under the name views although the JSON key is "allBrowseCnt", and as a String, so
         * Gson keeps the text of a JSON number; parse it before doing arithmetic.
         */
        @SerializedName("allBrowseCnt")
        private String views;
        @SerializedName("publishTime")
        private String publishTime;
        @SerializedName("firstLabelCode")
        private String firstLabelCode;
        @SerializedName("secondLabelCode")
        private String secondLabelCode;
        /**
         * chapterItemCount and chapterItemFlag are plain ints copied from JSON, 0 when absent;
         * neither is computed from chapterItem, so the count may not equal the array's length.
         */
        @SerializedName("chapterItemCount")
        private int chapterItemCount;
        @SerializedName("chapterItemFlag")
        private int chapterItemFlag;
        /**
         * An array rather than a List, null when the key is missing, so check it before taking its
         * length.
         */
        @SerializedName("chapterItem")
        private ChapterItem[] chapterItem;

        public int getChapterItemCount() {
            return chapterItemCount;
        }

        public void setChapterItemCount(int chapterItemCount) {
            this.chapterItemCount = chapterItemCount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleLight() {
            return titleLight;
        }

        public void setTitleLight(String titleLight) {
            this.titleLight = titleLight;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getFirstLabelCode() {
            return firstLabelCode;
        }

        public void setFirstLabelCode(String firstLabelCode) {
            this.firstLabelCode = firstLabelCode;
        }

        public String getSecondLabelCode() {
            return secondLabelCode;
        }

        public void setSecondLabelCode(String secondLabelCode) {
            this.secondLabelCode = secondLabelCode;
        }

        public int getChapterItemFlag() {
            return chapterItemFlag;
        }

        public void setChapterItemFlag(int chapterItemFlag) {
            this.chapterItemFlag = chapterItemFlag;
        }

        public ChapterItem[] getChapterItem() {
            return chapterItem;
        }

        public void setChapterItem(ChapterItem[] chapterItem) {
            this.chapterItem = chapterItem;
        }

        public String getChapterAllContentLight() {
            return chapterAllContentLight;
        }

        public void setChapterAllContentLight(String chapterAllContentLight) {
            this.chapterAllContentLight = chapterAllContentLight;
        }

        public static class ChapterItem implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("chapterContent")
            private String chapterContent;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getChapterContent() {
                return chapterContent;
            }

            public void setChapterContent(String chapterContent) {
                this.chapterContent = chapterContent;
            }

            /**
             * A null chapterContent prints as chapterContent='null'.
             */
            @Override
            public String toString() {
                return "ChapterItem{" +
                        "id=" + id +
                        ", chapterContent='" + chapterContent + '\'' +
                        '}';
            }
        }

    }
}
