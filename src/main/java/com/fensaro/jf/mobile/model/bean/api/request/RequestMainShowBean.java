package com.fensaro.jf.mobile.model.bean.api.request;

/**
 * Collects the search filters and paging of one listing query: job and salary type, request state,
 * project and settlement cycles, salary bounds, update-time window, a keyword, a code, and city
 * name and code. Every filter is a string passed through unchanged, and nothing is parsed or
 * derived here.
 */
public class RequestMainShowBean {
    private String jobType;//岗位类型:投标岗  投标测算岗
    private String salaryType;//:1=时薪  2=月薪=3=日薪
    private String reqState;//:1=待报名  8=待填写人数
    private String projectCycle;//:（天为单位，0-30为一个月,30-60为2个月，60-90为3个月91-120为4个月，121-150为5个月，151-180为6个月，180以后为6个月以上）
    /**
     * salaryUpper and salaryLower are independent strings; nothing here checks that either is
     * numeric or that the lower bound is below the upper one.
     */
    private String salaryUpper; //薪酬结束
    private String salaryLower;//薪酬起始
    private String settlementCycle;//招聘周期:（天为单位  0-30为一个月,30-60为2个月，60-90为3个月91-120为4个月，121-150为5个月，151-180为6个月，180以后为6个月以上）
    /**
     * Stored as a String although its documented values are day counts, so a caller passes text
     * such as "7" rather than the number 7.
     */
    private String oprTime;//:更新时间(默认排序):0:今天 7:最近1周,30:(最近1个月)
    private String code;
    /**
     * Paging starts at pageNum 1 and pageSize 3, and a bean with no setter calls reports these
     * values.
     */
    private int pageNum = 1;
    private int pageSize = 3;
    private String cityName;
    private String cityCode;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getOprTime() {
        return oprTime;
    }

    public void setOprTime(String oprTime) {
        this.oprTime = oprTime;
    }

    public String getProjectCycle() {
        return projectCycle;
    }

    public void setProjectCycle(String projectCycle) {
        this.projectCycle = projectCycle;
    }

    public String getReqNameAndNo() {
        return reqNameAndNo;
    }

    public void setReqNameAndNo(String reqNameAndNo) {
        this.reqNameAndNo = reqNameAndNo;
    }

    public String getReqState() {
        return reqState;
    }

    public void setReqState(String reqState) {
        this.reqState = reqState;
    }

    public String getSalaryLower() {
        return salaryLower;
    }

    public void setSalaryLower(String salaryLower) {
        this.salaryLower = salaryLower;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public String getSalaryUpper() {
        return salaryUpper;
    }

    public void setSalaryUpper(String salaryUpper) {
        this.salaryUpper = salaryUpper;
    }

    public String getSettlementCycle() {
        return settlementCycle;
    }

    public void setSettlementCycle(String settlementCycle) {
        this.settlementCycle = settlementCycle;
    }

    /**
     * Declared below the accessors that use it; a Java field is visible throughout its class
     * wherever it is declared, so getReqNameAndNo and setReqNameAndNo above work the same.
     */
    private String reqNameAndNo;//: 关键词

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
