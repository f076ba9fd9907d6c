/*
 * Carries a set of dashboard figures read from JSON: eight text fields, including the rate fields,
 * and four whole-number counts. Every field pins its JSON key with @SerializedName, so a Java
 * field can be renamed without changing the key Gson reads. The class holds no logic, so each
 * value is returned exactly as parsed and nothing converts a rate string to a number or checks its
 * format. A key missing from the response leaves a String field null and an int field 0.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

/**
 * It does not implement Serializable, unlike GetOBSPathBean and the other Serializable beans in
 * this package, so Java serialization cannot write it.
 */
public class FixedDataBean {
    /**
     * 采购商-热门标签
     */
    @SerializedName("purchaseSubject")
    private String purchaseSubject;
    /**
     * 采购商-浏览量减少值
     */
    @SerializedName("purchaseSubjectRate")
    private String purchaseSubjectRate;
    /**
     * 供应商-热门标签
     */
    @SerializedName("purchaseDealProject")
    private String purchaseDealProject;
    /**
     * 供应商-赋值比例
     */
    @SerializedName("purchaseDealProjectRate")
    private String purchaseDealProjectRate;
    /**
     * 地区公司-收益最高地区
     */
    @SerializedName("goodCompBaseIncome")
    private String goodCompBaseIncome;
    /**
     * 地区公司-最多入驻公司
     */
    @SerializedName("goodCompBaseDict")
    private String goodCompBaseDict;
    /**
     * 雷达求购数量
     */
    @SerializedName("buyingLeads")
    private int buyingLeads;

    /**
     * 排行榜供应商软件柜进驻公司
     */
    @SerializedName("softCorps")
    private int softCorps;
    /**
     * 软件解决方案总量
     */
    @SerializedName("solutions")
    private int solutions;


    /**
     * 合作项目案例总量
     */
    @SerializedName("projectCases")
    private int projectCases;
    /**
     * 供应商热门榜-发布项目
     */
    @SerializedName("purchasePublishProject")
    private String purchasePublishProject;
    /**
     * 供应商热门榜-浏览量周减少百分占比
     */
    @SerializedName("purchasePublishProjectRate")
    private String purchasePublishProjectRate;


    /**
     * Returns the count as parsed. When the key is missing or holds JSON null, Gson leaves the
     * primitive at 0, so a 0 here does not distinguish missing data from a real zero.
     */
    public int getBuyingLeads() {
        return buyingLeads;
    }

    public void setBuyingLeads(int buyingLeads) {
        this.buyingLeads = buyingLeads;
    }

    public int getSoftCorps() {
        return softCorps;
    }

    public void setSoftCorps(int softCorps) {
        this.softCorps = softCorps;
    }

    public int getSolutions() {
        return solutions;
    }

    public void setSolutions(int solutions) {
        this.solutions = solutions;
    }

    public int getProjectCases() {
        return projectCases;
    }

    public void setProjectCases(int projectCases) {
        this.projectCases = projectCases;
    }

    public String getPurchasePublishProject() {
        return purchasePublishProject;
    }

    public void setPurchasePublishProject(String purchasePublishProject) {
        this.purchasePublishProject = purchasePublishProject;
    }

    /**
     * This is the raw string from the response. Any numeric use needs the caller to parse it and
     * to handle null, an empty string, or whatever format the server sends.
     */
    public String getPurchasePublishProjectRate() {
        return purchasePublishProjectRate;
    }

    public void setPurchasePublishProjectRate(String purchasePublishProjectRate) {
        this.purchasePublishProjectRate = purchasePublishProjectRate;
    }

    /**
     * This and the other string getters may return null when the key was absent, so display code
     * should guard against null.
     */
    public String getPurchaseSubject() {
        return purchaseSubject;
    }

    public void setPurchaseSubject(String purchaseSubject) {
        this.purchaseSubject = purchaseSubject;
    }

    public String getPurchaseSubjectRate() {
        return purchaseSubjectRate;
    }

    public void setPurchaseSubjectRate(String purchaseSubjectRate) {
        this.purchaseSubjectRate = purchaseSubjectRate;
    }

    public String getPurchaseDealProject() {
        return purchaseDealProject;
    }

    public void setPurchaseDealProject(String purchaseDealProject) {
        this.purchaseDealProject = purchaseDealProject;
    }

    public String getPurchaseDealProjectRate() {
        return purchaseDealProjectRate;
    }

    public void setPurchaseDealProjectRate(String purchaseDealProjectRate) {
        this.purchaseDealProjectRate = purchaseDealProjectRate;
    }

    public String getGoodCompBaseIncome() {
        return goodCompBaseIncome;
    }

    public void setGoodCompBaseIncome(String goodCompBaseIncome) {
        this.goodCompBaseIncome = goodCompBaseIncome;
    }

    public String getGoodCompBaseDict() {
        return goodCompBaseDict;
    }

    public void setGoodCompBaseDict(String goodCompBaseDict) {
        this.goodCompBaseDict = goodCompBaseDict;
    }
}
