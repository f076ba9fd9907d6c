/*
 * Holds a list of content entries and a separate total count. Each ListDTO has an int id, a title,
 * a label name, a creation-time string, an access count and a thumbnail list. It also has a nested
 * video holder with poster and video URLs, which stays null unless set. Every accessor reads or
 * writes one field directly, without copying or checks.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class SoftInformationBean implements Serializable {
    private List<ListDTO> list;
    /**
     * A primitive int, so a missing total reads as 0; nothing ties it to list.size(), so a list of
     * 10 entries may come with a total of 57.
     */
    private int total;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListDTO implements Serializable {
        private int id;
        /**
         * May be null or empty; the getter returns the stored list itself, so edits through it
         * change this entry.
         */
        private List<String> thumbnailList;
        /**
         * Null until set, so code reading the poster or video URL must check this reference first,
         * or it gets a NullPointerException.
         */
        private VideoResponseDTODTO videoResponseDTO;
        private String title;
        private String relatedLabelName;
        /**
         * Creation time as preformatted text; nothing here parses it, so it can only be shown or
         * compared as a string.
         */
        private String createTimeStr;
        /**
         * A primitive int counter that defaults to 0 and cannot hold values above
         * Integer.MAX_VALUE.
         */
        private int accessCnt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public VideoResponseDTODTO getVideoResponseDTO() {
            return videoResponseDTO;
        }

        public void setVideoResponseDTO(VideoResponseDTODTO videoResponseDTO) {
            this.videoResponseDTO = videoResponseDTO;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRelatedLabelName() {
            return relatedLabelName;
        }

        public void setRelatedLabelName(String relatedLabelName) {
            this.relatedLabelName = relatedLabelName;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public int getAccessCnt() {
            return accessCnt;
        }

        public void setAccessCnt(int accessCnt) {
            this.accessCnt = accessCnt;
        }

        /**
         * A doubly nested static class, named from outside as
         * SoftInformationBean.ListDTO.VideoResponseDTODTO.
         */
        public static class VideoResponseDTODTO implements Serializable {
            private String posterUrl;
            private String videoUrl;

            public String getPosterUrl() {
                return posterUrl;
            }

            public void setPosterUrl(String posterUrl) {
                this.posterUrl = posterUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
