/*
 * Carries a result parsed from JSON by Gson: a top-level total and a list of ListDTO entries. Each
 * entry is a flat record of text and integer fields, set directly from the matching keys. The
 * accessors only pass fields through, so no value is checked or converted after parsing.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SolutionBean {


    /**
     * Read from its own key and stored apart from list; nothing here keeps it equal to
     * list.size().
     */
    @SerializedName("total")
    private int total;

    /**
     * Stays null when the key is absent or null, while an empty JSON array gives an empty list, so
     * callers should check for null before iterating.
     */
    @SerializedName("list")
    private List<ListDTO> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Static, so Gson can create each entry without an enclosing SolutionBean instance.
     */
    public static class ListDTO {
        @SerializedName("originIdSec")
        private String originIdSec;

        /**
         * originSource and originTag are primitive ints, so an absent or null key leaves them at
         * 0.
         */
        @SerializedName("originSource")
        private int originSource;

        @SerializedName("originTag")
        private int originTag;


        @SerializedName("firstCategoryName")
        private String firstCategoryName;

        @SerializedName("serviceName")
        private String serviceName;

        @SerializedName("serviceDesc")
        private String serviceDesc;

        @SerializedName("serviceProvider")
        private String serviceProvider;

        /**
         * The price is kept as raw text; any number parsing or formatting is left to callers.
         */
        @SerializedName("servicePrice")
        private String servicePrice;

        @SerializedName("serviceImg")
        private String serviceImg;

        public String getOriginIdSec() {
            return originIdSec;
        }

        public void setOriginIdSec(String originIdSec) {
            this.originIdSec = originIdSec;
        }

        public int getOriginSource() {
            return originSource;
        }

        public void setOriginSource(int originSource) {
            this.originSource = originSource;
        }

        public int getOriginTag() {
            return originTag;
        }

        public void setOriginTag(int originTag) {
            this.originTag = originTag;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceDesc() {
            return serviceDesc;
        }

        public void setServiceDesc(String serviceDesc) {
            this.serviceDesc = serviceDesc;
        }

        public String getServiceProvider() {
            return serviceProvider;
        }

        public void setServiceProvider(String serviceProvider) {
            this.serviceProvider = serviceProvider;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public void setFirstCategoryName(String firstCategoryName) {
            this.firstCategoryName = firstCategoryName;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public void setServiceImg(String serviceImg) {
            this.serviceImg = serviceImg;
        }
    }
}
