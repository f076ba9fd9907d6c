/*
 * Models a banner response parsed with Gson. An outer holder wraps one advertisement object whose
 * nine lists are keyed by numeric JSON names, and each list element gives an image source, a link
 * and an integer media type. Gson fills the private fields by reflection through the
 * @SerializedName keys, so the accessors only read or replace the parsed values.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerDataBean {

    /**
     * Null when the response lacks the advertisementInfo key, so check it before calling any of
     * the nested getters.
     */
    @SerializedName("advertisementInfo")
    private AdvertisementInfoDTO advertisementInfo;

    public AdvertisementInfoDTO getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(AdvertisementInfoDTO advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public static class AdvertisementInfoDTO {
        @SerializedName("00001001001")
        private List<DTO> $00001001001;
        @SerializedName("00001001003")
        private List<DTO> $00001001003;
        @SerializedName("00001001002")
        private List<DTO> $00001001002;
        @SerializedName("00001001005")
        private List<DTO> $00001001005;
        @SerializedName("00001001004")
        private List<DTO> $00001001004;
        @SerializedName("00001001006")
        private List<DTO> $00001001006;
        @SerializedName("00002001002")
        private List<DTO> $00002001002;
        @SerializedName("00002001003")
        private List<DTO> $00002001003;
        @SerializedName("00002001004")
        private List<DTO> $00002001004;

        /**
         * Each getter hands back the stored list itself, so edits to it change the bean. A key
         * missing from the JSON yields null, while [] yields an empty list.
         */
        public List<DTO> get$00001001001() {
            return $00001001001;
        }

        public void set$00001001001(List<DTO> $00001001001) {
            this.$00001001001 = $00001001001;
        }

        public List<DTO> get$00001001003() {
            return $00001001003;
        }

        public void set$00001001003(List<DTO> $00001001003) {
            this.$00001001003 = $00001001003;
        }

        public List<DTO> get$00001001002() {
            return $00001001002;
        }

        public void set$00001001002(List<DTO> $00001001002) {
            this.$00001001002 = $00001001002;
        }

        public List<DTO> get$00001001005() {
            return $00001001005;
        }

        public void set$00001001005(List<DTO> $00001001005) {
            this.$00001001005 = $00001001005;
        }

        public List<DTO> get$00001001004() {
            return $00001001004;
        }

        public void set$00001001004(List<DTO> $00001001004) {
            this.$00001001004 = $00001001004;
        }

        public List<DTO> get$00001001006() {
            return $00001001006;
        }

        public void set$00001001006(List<DTO> $00001001006) {
            this.$00001001006 = $00001001006;
        }

        public List<DTO> get$00002001002() {
            return $00002001002;
        }

        public void set$00002001002(List<DTO> $00002001002) {
            this.$00002001002 = $00002001002;
        }

        public List<DTO> get$00002001003() {
            return $00002001003;
        }

        public void set$00002001003(List<DTO> $00002001003) {
            this.$00002001003 = $00002001003;
        }

        public List<DTO> get$00002001004() {
            return $00002001004;
        }

        public void set$00002001004(List<DTO> $00002001004) {
            this.$00002001004 = $00002001004;
        }

        /**
         * One banner entry; its string fields stay null when their key is missing.
         */
        public static class DTO {

            @SerializedName("srcImg")
            private String srcImg;
            @SerializedName("href")
            private String href;
            /**
             * Primitive, so a missing or null mediaType reads as 0, which cannot be told apart
             * from an explicit 0.
             */
            @SerializedName("mediaType")
            private int mediaType;

            public String getSrcImg() {
                return srcImg;
            }

            public void setSrcImg(String srcImg) {
                this.srcImg = srcImg;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public int getMediaType() {
                return mediaType;
            }

            public void setMediaType(int mediaType) {
                this.mediaType = mediaType;
            }
        }
    }
}
