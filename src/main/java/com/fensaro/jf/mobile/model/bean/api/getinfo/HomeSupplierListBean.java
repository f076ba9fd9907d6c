/*
 * Describes a response made of a total and a list of showcase entries. Each entry has a name, a
 * code, a company, a cover picture and video, a brief introduction, keywords, an integer score and
 * an untyped planList. It has the same total-plus-list shape as HomeNewsListBean, but each
 * declares its own ListBean type, so the two cannot stand in for each other. No field is
 * annotated, so every JSON key must match its field name.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class HomeSupplierListBean implements Serializable {

    /**
     * Stored as sent and not derived from list.size(). A missing key leaves it 0.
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

        private String coverPicture;
        /**
         * HomeNewsListBean types its planList as a list of PlanListBean, but here it is a plain
         * Object. Under Gson's default handling, a JSON array here arrives as a List of Maps
         * rather than plan beans, so check the runtime type before use.
         */
        private Object planList;
        private String showCaseCode;
        private String corpName;
        private String coverVideo;
        private String showCaseName;
        private String briefIntroduction;
        private List<String> showCaseKeywords;
        /**
         * A missing key leaves 0, and a fractional JSON number makes parsing fail.
         */
        private int infoScore;

        public int getInfoScore() {
            return infoScore;
        }

        public void setInfoScore(int infoScore) {
            this.infoScore = infoScore;
        }

        public String getShowCaseCode() {
            return showCaseCode;
        }

        public void setShowCaseCode(String showCaseCode) {
            this.showCaseCode = showCaseCode;
        }

        public String getShowCaseName() {
            return showCaseName;
        }

        public void setShowCaseName(String showCaseName) {
            this.showCaseName = showCaseName;
        }

        public List<String> getShowCaseKeywords() {
            return showCaseKeywords;
        }

        public void setShowCaseKeywords(List<String> showCaseKeywords) {
            this.showCaseKeywords = showCaseKeywords;
        }

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public void setBriefIntroduction(String briefIntroduction) {
            this.briefIntroduction = briefIntroduction;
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

        public String getCoverVideo() {
            return coverVideo;
        }

        public void setCoverVideo(String coverVideo) {
            this.coverVideo = coverVideo;
        }

        /**
         * Returns the untyped value, which may be null.
         */
        public Object getPlanList() {
            return planList;
        }

        public void setPlanList(Object planList) {
            this.planList = planList;
        }
    }
}
