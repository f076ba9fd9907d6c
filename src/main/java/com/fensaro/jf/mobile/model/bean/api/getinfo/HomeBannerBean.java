/*
 * Models a banner response. In it, advertisementInfo holds an object whose only mapped key is the
 * literal "00002001004", and that key holds a list of entries, each with an image path, a link and
 * a numeric media type. A key that starts with digits cannot be a Java field name, so
 * @SerializedName binds it to _$00002001004. Any other key under advertisementInfo is skipped
 * during parsing. To reach the entries, call getAdvertisementInfo() and then get_$00002001004(),
 * checking both results for null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * banner
 */

public class HomeBannerBean implements Serializable {

    /**
     * advertisementInfo : {"00002001004":[{"srcImg":"static/advertisement/banner1.png","href":"https://www.baidu.com","mediaType":1},{"srcImg":"static/advertisement/banner2.png","href":"https://www.baidu.com","mediaType":1},{"srcImg":"static/advertisement/banner3.png","href":"https://www.baidu.com","mediaType":1},{"srcImg":"static/advertisement/banner4.png","href":"https://www.baidu.com","mediaType":1},{"srcImg":"static/advertisement/banner5.png","href":"https://www.baidu.com","mediaType":1}]}
     */

    @SerializedName("advertisementInfo")
    private AdvertisementInfoBean advertisementInfo;

    public AdvertisementInfoBean getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(AdvertisementInfoBean advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    /**
     * Declared static and Serializable so it can be built or serialized without an enclosing
     * HomeBannerBean.
     */
    public static class AdvertisementInfoBean implements Serializable {
        @SerializedName("00002001004")
        private List<_$00002001004Bean> _$00002001004;

        public List<_$00002001004Bean> get_$00002001004() {
            return _$00002001004;
        }

        public void set_$00002001004(List<_$00002001004Bean> _$00002001004) {
            this._$00002001004 = _$00002001004;
        }

        /**
         * One list element. Its three fields have no annotation, so the JSON keys must match
         * srcImg, href and mediaType exactly.
         */
        public static class _$00002001004Bean implements Serializable {
            /**
             * srcImg : static/advertisement/banner1.png
             * href : https://www.baidu.com
             * mediaType : 1
             */

            private String srcImg;
            private String href;
            /**
             * Read as an int: a missing key leaves 0, and a JSON value that is not a whole number
             * makes parsing fail.
             */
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
