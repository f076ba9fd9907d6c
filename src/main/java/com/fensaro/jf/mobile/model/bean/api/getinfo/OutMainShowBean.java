/*
 * Holds one page of listing records read by Gson from JSON: paging numbers and a total at the top,
 * and a list of ListDTO entries, each bound to its JSON keys through @SerializedName. The class
 * stores values only; no method computes, checks or links any of them, so coded values and their
 * message texts, salary bounds and counts are kept exactly as the JSON delivered them.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutMainShowBean {

    /**
     * No page count is computed here; a caller must derive it, and with total 45 and pageSize 10,
     * int division 45 / 10 gives 4, so it has to round up to reach 5, while pageSize 0 makes the
     * division throw ArithmeticException.
     */
    @SerializedName("pageNum")
    private int pageNum;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("total")
    private int total;
    /**
     * null when the key is absent or null and empty for []; the getter returns this same list, not
     * a copy.
     */
    @SerializedName("list")
    private List<ListDTO> list;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Static nested so that Gson can create it without an enclosing OutMainShowBean. Primitive
     * fields stay 0 when their key is missing or null, and strings stay null.
     */
    public static class ListDTO {

        @SerializedName("id")
        private int id;

        /**
         * long, unlike the int id above, so values past the int range read without error.
         */
        @SerializedName("reqNo")
        private long reqNo;

        @SerializedName("jobName")
        private String jobName;
        @SerializedName("jobType")
        private int jobType;
        @SerializedName("employeeCount")
        private int employeeCount;
        @SerializedName("cityName")
        private String cityName;
        /**
         * workYears and workYear are separate keys of different types; neither is derived from the
         * other.
         */
        @SerializedName("workYears")
        private int workYears;
        @SerializedName("workYear")
        private String workYear;
        /**
         * education, reqState, projectCycle and settlementCycle each have a paired message field
         * read from its own key, and no setter updates its partner: setReqState(2) leaves
         * reqStateMessage unchanged.
         */
        @SerializedName("education")
        private int education;
        @SerializedName("educationMessage")
        private String educationMessage;
        @SerializedName("salaryType")
        private int salaryType;
        /**
         * Both bounds are doubles read as sent; nothing checks that salaryLower does not exceed
         * salaryUpper.
         */
        @SerializedName("salaryUpper")
        private double salaryUpper;
        @SerializedName("salaryLower")
        private double salaryLower;
        /**
         * A String here rather than a number, so a caller that needs a value must parse it:
         * Double.parseDouble throws NumberFormatException on non-numeric text and
         * NullPointerException on null.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("reqState")
        private int reqState;
        @SerializedName("reqStateMessage")
        private String reqStateMessage;
        @SerializedName("cityCode")
        private String cityCode;
        @SerializedName("projectCycle")
        private int projectCycle;
        @SerializedName("projectCycleMessage")
        private String projectCycleMessage;
        @SerializedName("settlementCycle")
        private int settlementCycle;
        @SerializedName("settlementCycleMessage")
        private String settlementCycleMessage;
        /**
         * biddingCount and surplusCount are independent, and neither is computed from
         * employeeCount.
         */
        @SerializedName("biddingCount")
        private int biddingCount;
        @SerializedName("surplusCount")
        private int surplusCount;
        /**
         * endDate and publishTime are kept as raw strings, and no date parsing or format check
         * happens here.
         */
        @SerializedName("endDate")
        private String endDate;
        @SerializedName("publishTime")
        private String publishTime;

        @SerializedName("orderIdSecret")
        private String orderIdSecret;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getReqNo() {
            return reqNo;
        }

        public void setReqNo(long reqNo) {
            this.reqNo = reqNo;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public int getJobType() {
            return jobType;
        }

        public void setJobType(int jobType) {
            this.jobType = jobType;
        }

        public int getEmployeeCount() {
            return employeeCount;
        }

        public void setEmployeeCount(int employeeCount) {
            this.employeeCount = employeeCount;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getWorkYears() {
            return workYears;
        }

        public void setWorkYears(int workYears) {
            this.workYears = workYears;
        }

        public String getWorkYear() {
            return workYear;
        }

        public void setWorkYear(String workYear) {
            this.workYear = workYear;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public String getEducationMessage() {
            return educationMessage;
        }

        public void setEducationMessage(String educationMessage) {
            this.educationMessage = educationMessage;
        }

        public int getSalaryType() {
            return salaryType;
        }

        public void setSalaryType(int salaryType) {
            this.salaryType = salaryType;
        }

        public double getSalaryUpper() {
            return salaryUpper;
        }

        public void setSalaryUpper(double salaryUpper) {
            this.salaryUpper = salaryUpper;
        }

        public double getSalaryLower() {
            return salaryLower;
        }

        public void setSalaryLower(double salaryLower) {
            this.salaryLower = salaryLower;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getReqState() {
            return reqState;
        }

        public void setReqState(int reqState) {
            this.reqState = reqState;
        }

        public String getReqStateMessage() {
            return reqStateMessage;
        }

        public void setReqStateMessage(String reqStateMessage) {
            this.reqStateMessage = reqStateMessage;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public int getProjectCycle() {
            return projectCycle;
        }

        public void setProjectCycle(int projectCycle) {
            this.projectCycle = projectCycle;
        }

        public String getProjectCycleMessage() {
            return projectCycleMessage;
        }

        public void setProjectCycleMessage(String projectCycleMessage) {
            this.projectCycleMessage = projectCycleMessage;
        }

        public int getSettlementCycle() {
            return settlementCycle;
        }

        public void setSettlementCycle(int settlementCycle) {
            this.settlementCycle = settlementCycle;
        }

        public String getSettlementCycleMessage() {
            return settlementCycleMessage;
        }

        public void setSettlementCycleMessage(String settlementCycleMessage) {
            this.settlementCycleMessage = settlementCycleMessage;
        }

        public int getBiddingCount() {
            return biddingCount;
        }

        public void setBiddingCount(int biddingCount) {
            this.biddingCount = biddingCount;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getOrderIdSecret() {
            return orderIdSecret;
        }

        public void setOrderIdSecret(String orderIdSecret) {
            this.orderIdSecret = orderIdSecret;
        }
    }
}
