/*
 * Represents a case list response as Gson parses it: a totalCount, a list of DataListDTO project
 * entries, and a label whose JSON shape is left open by typing it as Object. Each entry carries
 * project identifiers and names, purchase and label text, location and time strings, a winning
 * amount as a double, and two more Object-typed fields. Fields are filled by reflection and read
 * back through plain getters, with setters for changes made by hand. Nothing here computes,
 * validates or relates the values to one another.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DwaCaseBean {


    /**
     * Defaults to 0 when the key is absent and is independent of dataList's size.
     */
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("dataList")
    private List<DataListDTO> dataList;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a string gives String, any
     * number gives Double, true or false gives Boolean, an object gives a Map and an array gives a
     * List. Check the type before casting.
     */
    @SerializedName("label")
    private Object label;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DataListDTO> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListDTO> dataList) {
        this.dataList = dataList;
    }

    public Object getLabel() {
        return label;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public static class DataListDTO {
        @SerializedName("projectId")
        private int projectId;
        @SerializedName("projectCode")
        private String projectCode;
        @SerializedName("projectName")
        private String projectName;
        @SerializedName("projectNameLight")
        private String projectNameLight;
        @SerializedName("isfile")
        private int isfile;
        @SerializedName("purchaseType")
        private String purchaseType;
        @SerializedName("noticelabel")
        private String noticelabel;
        /**
         * Same Object rule as label: a JSON 1 arrives as Double 1.0, so equals against Integer 1
         * is false.
         */
        @SerializedName("unitlabel")
        private Object unitlabel;
        @SerializedName("methodlabel")
        private String methodlabel;
        @SerializedName("location")
        private String location;
        @SerializedName("deliverTime")
        private String deliverTime;
        @SerializedName("infoLevel")
        private int infoLevel;
        @SerializedName("winPublishTime")
        private String winPublishTime;
        @SerializedName("purUnitName")
        private String purUnitName;
        @SerializedName("supplier")
        private String supplier;
        /**
         * A double, so amounts carry binary floating-point rounding (0.1 plus 0.2 gives
         * 0.30000000000000004); an absent key gives 0.0.
         */
        @SerializedName("bidWinningAmount")
        private double bidWinningAmount;
        /**
         * Object-typed as well: a JSON true arrives as Boolean and a JSON 1 as Double 1.0, so
         * callers must handle both shapes.
         */
        @SerializedName("isJfh")
        private Object isJfh;

        public String getPurchaseType() {
            return purchaseType;
        }

        public void setPurchaseType(String purchaseType) {
            this.purchaseType = purchaseType;
        }

        /**
         * This is the only constructor, so there is no no-argument one; Gson then creates parsed
         * instances without running it, and projectName comes only from the JSON key. An entry
         * built here has every other field at its default: null, 0 or 0.0.
         */
        public DataListDTO(String projectName) {
            this.projectName = projectName;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectNameLight() {
            return projectNameLight;
        }

        public void setProjectNameLight(String projectNameLight) {
            this.projectNameLight = projectNameLight;
        }

        /**
         * isfile and infoLevel read 0 both when the key is absent and when the JSON holds 0, so
         * the two cases cannot be told apart.
         */
        public int getIsfile() {
            return isfile;
        }

        public void setIsfile(int isfile) {
            this.isfile = isfile;
        }

        public String getNoticelabel() {
            return noticelabel;
        }

        public void setNoticelabel(String noticelabel) {
            this.noticelabel = noticelabel;
        }

        public Object getUnitlabel() {
            return unitlabel;
        }

        public void setUnitlabel(Object unitlabel) {
            this.unitlabel = unitlabel;
        }

        public String getMethodlabel() {
            return methodlabel;
        }

        public void setMethodlabel(String methodlabel) {
            this.methodlabel = methodlabel;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * deliverTime and winPublishTime are kept as raw strings; no date parsing or format check
         * happens here, so callers must parse them and handle null.
         */
        public String getDeliverTime() {
            return deliverTime;
        }

        public void setDeliverTime(String deliverTime) {
            this.deliverTime = deliverTime;
        }

        public int getInfoLevel() {
            return infoLevel;
        }

        public void setInfoLevel(int infoLevel) {
            this.infoLevel = infoLevel;
        }

        public String getWinPublishTime() {
            return winPublishTime;
        }

        public void setWinPublishTime(String winPublishTime) {
            this.winPublishTime = winPublishTime;
        }

        public String getPurUnitName() {
            return purUnitName;
        }

        public void setPurUnitName(String purUnitName) {
            this.purUnitName = purUnitName;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public double getBidWinningAmount() {
            return bidWinningAmount;
        }

        public void setBidWinningAmount(double bidWinningAmount) {
            this.bidWinningAmount = bidWinningAmount;
        }

        public Object getIsJfh() {
            return isJfh;
        }

        public void setIsJfh(Object isJfh) {
            this.isJfh = isJfh;
        }
    }
}
