/*
 * Describes a response made of a total and a list. Each list entry is an expert profile with text
 * fields, keywords and a list of plans, and each plan carries its own list of videos. The nesting
 * runs from HomeNewsListBean to ListBean to PlanListBean to VideoListBean. All four are
 * Serializable, and the three nested ones are static, so each level can be built without an
 * enclosing instance. No field is annotated, so every JSON key must equal its Java field name.
 * Several fields are typed Object, so their runtime type depends on the JSON.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class HomeNewsListBean implements Serializable {

    /**
     * Stored as sent and never checked against list.size(), so it can differ from the number of
     * entries held. A missing key leaves it 0.
     */
    private int total;
    /**
     * This is null when the key is absent, so check it before iterating.
     */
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
        private String expertName;
        private String currentUnit;
        private String jobTitle;
        private String practicalExperience;
        /**
         * experienceYear, expertId and caseList are typed Object and hold whatever form the JSON
         * value took. Under Gson's default handling a number becomes a Double (5 arrives as 5.0),
         * an array a List and an object a Map, so check the type before casting.
         */
        private Object experienceYear;
        private String expertCode;
        private Object expertId;
        private String briefIntroduction;
        private Object caseList;
        /**
         * Keeps the keywords in JSON order. It is null when the key is absent and may be empty.
         */
        private List<String> expertKeywords;
        private List<PlanListBean> planList;

        /**
         * Returns the raw Object. If it was parsed as a Double, equals() against the Integer 7 is
         * false even when the value is 7.0, so convert it before comparing.
         */
        public Object getExpertId() {
            return expertId;
        }

        public void setExpertId(Object expertId) {
            this.expertId = expertId;
        }

        public String getExpertCode() {
            return expertCode;
        }

        public void setExpertCode(String expertCode) {
            this.expertCode = expertCode;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public String getExpertName() {
            return expertName;
        }

        public void setExpertName(String expertName) {
            this.expertName = expertName;
        }

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public void setBriefIntroduction(String briefIntroduction) {
            this.briefIntroduction = briefIntroduction;
        }

        public String getCurrentUnit() {
            return currentUnit;
        }

        public void setCurrentUnit(String currentUnit) {
            this.currentUnit = currentUnit;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public Object getExperienceYear() {
            return experienceYear;
        }

        public void setExperienceYear(Object experienceYear) {
            this.experienceYear = experienceYear;
        }

        public List<String> getExpertKeywords() {
            return expertKeywords;
        }

        public void setExpertKeywords(List<String> expertKeywords) {
            this.expertKeywords = expertKeywords;
        }

        public String getPracticalExperience() {
            return practicalExperience;
        }

        public void setPracticalExperience(String practicalExperience) {
            this.practicalExperience = practicalExperience;
        }

        public List<PlanListBean> getPlanList() {
            return planList;
        }

        public void setPlanList(List<PlanListBean> planList) {
            this.planList = planList;
        }

        public Object getCaseList() {
            return caseList;
        }

        public void setCaseList(Object caseList) {
            this.caseList = caseList;
        }

        /**
         * Here showSolutionId is a String, while ImgBannerBean keeps a field of the same name as
         * an int. Ids from the two beans need converting before they can be compared.
         */
        public static class PlanListBean implements Serializable {
            private String showSolutionId;
            private String showSolutionCode;

            private String coverPicture;
            private String showSolutionName;
            private String corpName;
            private String professorDto;
            private String coverVideo;

            /**
             * This is null when the key is absent. Each element holds one video's strings.
             */
            private List<VideoListBean> videoList;

            public String getShowSolutionId() {
                return showSolutionId;
            }

            public void setShowSolutionId(String showSolutionId) {
                this.showSolutionId = showSolutionId;
            }

            public String getShowSolutionCode() {
                return showSolutionCode;
            }

            public void setShowSolutionCode(String showSolutionCode) {
                this.showSolutionCode = showSolutionCode;
            }

            public String getCoverPicture() {
                return coverPicture;
            }

            public void setCoverPicture(String coverPicture) {
                this.coverPicture = coverPicture;
            }

            public String getCorpName() {
                return corpName;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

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

            public String getShowSolutionName() {
                return showSolutionName;
            }

            public void setShowSolutionName(String showSolutionName) {
                this.showSolutionName = showSolutionName;
            }

            public String getProfessorDto() {
                return professorDto;
            }

            public void setProfessorDto(String professorDto) {
                this.professorDto = professorDto;
            }

            /**
             * All four fields are strings, including lenth, so any arithmetic on a duration needs
             * the caller to parse it first.
             */
            public static class VideoListBean implements Serializable {

                private String url;
                /**
                 * There is no annotation, so the field name is the JSON key. Renaming this field,
                 * or any unannotated field here, leaves it null after parsing unless the server's
                 * key changes too.
                 */
                private String lenth;
                private String img;
                private String desc;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getLenth() {
                    return lenth;
                }

                public void setLenth(String lenth) {
                    this.lenth = lenth;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
