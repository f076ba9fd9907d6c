/*
 * Holds one page of order records as Gson reads it from JSON: an outer object with three paging
 * numbers and a list whose elements are ResultListDTO records. Each field is bound to a fixed JSON
 * key through @SerializedName, and nothing here computes, validates or cross-checks a value.
 * Getters and setters read or overwrite one field each, so any rule about ranges or agreement
 * between fields has to be kept by the code that builds or reads these objects.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, and Gson uses it to create the object; adding
 * a constructor with parameters removes it, and Gson then allocates the object without running any
 * constructor or field initializer.
 */
public class OutDataBean {

    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;
    /**
     * start is stored as received and is not derived from pageNo and pageSize: with pageNo 3,
     * pageSize 20 and no start key, start stays 0, not 40.
     */
    @SerializedName("start")
    private int start;
    /**
     * null when the key is absent or null, an empty list for [], otherwise a Gson-built list of
     * ResultListDTO; callers must check for null before iterating.
     */
    @SerializedName("resultList")
    private List<ResultListDTO> resultList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through it
     * changes this bean.
     */
    public List<ResultListDTO> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListDTO> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested, so Gson can create it without an enclosing OutDataBean instance; a non-static
     * inner class would need one. Its primitive fields stay 0 or false when their key is absent or
     * null, and its object fields stay null.
     */
    public static class ResultListDTO {

        /**
         * A JSON number outside the int range, or one with a fractional part such as 1.5, makes
         * Gson throw JsonSyntaxException, and the parse of the whole response fails, not only this
         * record.
         */
        @SerializedName("orderId")
        private int orderId;
        @SerializedName("orderName")
        private String orderName;
        @SerializedName("orderNo")
        private String orderNo;
        @SerializedName("orderType")
        private int orderType;
        @SerializedName("tradeType")
        private int tradeType;
        @SerializedName("orderStatus")
        private int orderStatus;
        /**
         * For an Object field Gson picks the runtime type from the JSON: objects become a Map,
         * arrays a List, numbers Double, strings String and booleans Boolean. A JSON 5 therefore
         * comes back as Double 5.0, and casting it to Integer throws ClassCastException; the same
         * holds for every Object field below.
         */
        @SerializedName("skillDomain")
        private Object skillDomain;
        @SerializedName("fieldWork")
        private int fieldWork;
        @SerializedName("isVisible")
        private int isVisible;
        @SerializedName("dueEndTime")
        private Object dueEndTime;
        /**
         * long holds values beyond the int range; putTimeStr is read from its own key, and nothing
         * here keeps the two consistent.
         */
        @SerializedName("putTime")
        private long putTime;
        @SerializedName("putTimeStr")
        private String putTimeStr;
        @SerializedName("orderTime")
        private long orderTime;
        @SerializedName("bidStatus")
        private String bidStatus;
        @SerializedName("dueBegTime")
        private Object dueBegTime;
        @SerializedName("skillRequest")
        private Object skillRequest;
        @SerializedName("recommended")
        private Object recommended;
        @SerializedName("inviteType")
        private Object inviteType;
        @SerializedName("invitee")
        private Object invitee;
        @SerializedName("techDirection")
        private String techDirection;
        @SerializedName("workTypeCode")
        private String workTypeCode;
        /**
         * Boxed Long, so an absent or null key gives null rather than 0; assigning
         * getBidValidtime() to a long then throws NullPointerException on unboxing.
         */
        @SerializedName("bidValidtime")
        private Long bidValidtime;
        /**
         * Read directly from its own key and not computed from bidValidtime; its key differs from
         * bidValidtime in letter case, so the two are separate entries.
         */
        @SerializedName("bidValidTimeOut")
        private boolean bidValidTimeOut;
        @SerializedName("putScope")
        private Object putScope;
        @SerializedName("publishFrom")
        private String publishFrom;
        @SerializedName("vipTimeLimit")
        private String vipTimeLimit;
        @SerializedName("seqNumber")
        private long seqNumber;
        @SerializedName("bookCount")
        private int bookCount;
        /**
         * planPrice and price are binary doubles, so decimal amounts such as 0.1 are not exact and
         * sums or equality checks can be slightly off; no relation between the two values is
         * enforced.
         */
        @SerializedName("planPrice")
        private double planPrice;
        @SerializedName("beginCost")
        private Object beginCost;
        @SerializedName("subCount")
        private Object subCount;
        @SerializedName("price")
        private double price;
        @SerializedName("buName")
        private Object buName;
        /**
         * Kept as the string sent and passed through unchanged; nothing here derives it from
         * orderId.
         */
        @SerializedName("orderIdSecret")
        private String orderIdSecret;
        @SerializedName("boupaySum")
        private Object boupaySum;
        @SerializedName("formatOrderTime")
        private String formatOrderTime;
        @SerializedName("formatSubmitTime")
        private String formatSubmitTime;
        @SerializedName("formatBidTime")
        private String formatBidTime;
        @SerializedName("orderBookStatus")
        private Object orderBookStatus;
        @SerializedName("orderMatchFlag")
        private Object orderMatchFlag;
        @SerializedName("orderDetailString")
        private Object orderDetailString;
        /**
         * seqNumFlag and seqNumber are separate keys, and neither is set from the other.
         */
        @SerializedName("seqNumFlag")
        private int seqNumFlag;
        @SerializedName("muohuName")
        private Object muohuName;
        @SerializedName("demandAttStatus")
        private int demandAttStatus;
        @SerializedName("timeTip")
        private Object timeTip;
        /**
         * Boxed Integer, so unlike csiOrder below it can be null when the key is absent or null.
         */
        @SerializedName("personOrder")
        private Integer personOrder;
        @SerializedName("stopBid")
        private Object stopBid;
        @SerializedName("csiOrder")
        private int csiOrder;
        /**
         * Primitive booleans read false when their key is absent or null, so false cannot tell
         * "sent as false" from "not sent".
         */
        @SerializedName("checkVipApply")
        private boolean checkVipApply;
        @SerializedName("cyFlg")
        private boolean cyFlg;
        @SerializedName("addr")
        private String addr;
        @SerializedName("hireType")
        private Object hireType;
        @SerializedName("deadlineTimeDiffer")
        private Object deadlineTimeDiffer;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getTradeType() {
            return tradeType;
        }

        public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Object getSkillDomain() {
            return skillDomain;
        }

        /**
         * Accepts a value of any type; when Gson writes this bean back to JSON it serializes the
         * value by its runtime type.
         */
        public void setSkillDomain(Object skillDomain) {
            this.skillDomain = skillDomain;
        }

        public int getFieldWork() {
            return fieldWork;
        }

        public void setFieldWork(int fieldWork) {
            this.fieldWork = fieldWork;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }

        public Object getDueEndTime() {
            return dueEndTime;
        }

        public void setDueEndTime(Object dueEndTime) {
            this.dueEndTime = dueEndTime;
        }

        public long getPutTime() {
            return putTime;
        }

        public void setPutTime(long putTime) {
            this.putTime = putTime;
        }

        public String getPutTimeStr() {
            return putTimeStr;
        }

        public void setPutTimeStr(String putTimeStr) {
            this.putTimeStr = putTimeStr;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public String getBidStatus() {
            return bidStatus;
        }

        public void setBidStatus(String bidStatus) {
            this.bidStatus = bidStatus;
        }

        public Object getDueBegTime() {
            return dueBegTime;
        }

        public void setDueBegTime(Object dueBegTime) {
            this.dueBegTime = dueBegTime;
        }

        public Object getSkillRequest() {
            return skillRequest;
        }

        public void setSkillRequest(Object skillRequest) {
            this.skillRequest = skillRequest;
        }

        public Object getRecommended() {
            return recommended;
        }

        public void setRecommended(Object recommended) {
            this.recommended = recommended;
        }

        public Object getInviteType() {
            return inviteType;
        }

        public void setInviteType(Object inviteType) {
            this.inviteType = inviteType;
        }

        public Object getInvitee() {
            return invitee;
        }

        public void setInvitee(Object invitee) {
            this.invitee = invitee;
        }

        public String getTechDirection() {
            return techDirection;
        }

        public void setTechDirection(String techDirection) {
            this.techDirection = techDirection;
        }

        public String getWorkTypeCode() {
            return workTypeCode;
        }

        public void setWorkTypeCode(String workTypeCode) {
            this.workTypeCode = workTypeCode;
        }

        /**
         * May return null; see the field note on unboxing.
         */
        public Long getBidValidtime() {
            return bidValidtime;
        }

        public void setBidValidtime(Long bidValidtime) {
            this.bidValidtime = bidValidtime;
        }

        /**
         * Gson works on fields, not methods, so the is-prefix naming of boolean getters has no
         * effect on the JSON keys.
         */
        public boolean isBidValidTimeOut() {
            return bidValidTimeOut;
        }

        public void setBidValidTimeOut(boolean bidValidTimeOut) {
            this.bidValidTimeOut = bidValidTimeOut;
        }

        public Object getPutScope() {
            return putScope;
        }

        public void setPutScope(Object putScope) {
            this.putScope = putScope;
        }

        public String getPublishFrom() {
            return publishFrom;
        }

        public void setPublishFrom(String publishFrom) {
            this.publishFrom = publishFrom;
        }

        public String getVipTimeLimit() {
            return vipTimeLimit;
        }

        public void setVipTimeLimit(String vipTimeLimit) {
            this.vipTimeLimit = vipTimeLimit;
        }

        public long getSeqNumber() {
            return seqNumber;
        }

        public void setSeqNumber(long seqNumber) {
            this.seqNumber = seqNumber;
        }

        public int getBookCount() {
            return bookCount;
        }

        public void setBookCount(int bookCount) {
            this.bookCount = bookCount;
        }

        public double getPlanPrice() {
            return planPrice;
        }

        public void setPlanPrice(double planPrice) {
            this.planPrice = planPrice;
        }

        public Object getBeginCost() {
            return beginCost;
        }

        public void setBeginCost(Object beginCost) {
            this.beginCost = beginCost;
        }

        public Object getSubCount() {
            return subCount;
        }

        public void setSubCount(Object subCount) {
            this.subCount = subCount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public Object getBuName() {
            return buName;
        }

        public void setBuName(Object buName) {
            this.buName = buName;
        }

        public String getOrderIdSecret() {
            return orderIdSecret;
        }

        public void setOrderIdSecret(String orderIdSecret) {
            this.orderIdSecret = orderIdSecret;
        }

        public Object getBoupaySum() {
            return boupaySum;
        }

        public void setBoupaySum(Object boupaySum) {
            this.boupaySum = boupaySum;
        }

        public String getFormatOrderTime() {
            return formatOrderTime;
        }

        public void setFormatOrderTime(String formatOrderTime) {
            this.formatOrderTime = formatOrderTime;
        }

        public String getFormatSubmitTime() {
            return formatSubmitTime;
        }

        public void setFormatSubmitTime(String formatSubmitTime) {
            this.formatSubmitTime = formatSubmitTime;
        }

        public String getFormatBidTime() {
            return formatBidTime;
        }

        public void setFormatBidTime(String formatBidTime) {
            this.formatBidTime = formatBidTime;
        }

        public Object getOrderBookStatus() {
            return orderBookStatus;
        }

        public void setOrderBookStatus(Object orderBookStatus) {
            this.orderBookStatus = orderBookStatus;
        }

        public Object getOrderMatchFlag() {
            return orderMatchFlag;
        }

        public void setOrderMatchFlag(Object orderMatchFlag) {
            this.orderMatchFlag = orderMatchFlag;
        }

        public Object getOrderDetailString() {
            return orderDetailString;
        }

        public void setOrderDetailString(Object orderDetailString) {
            this.orderDetailString = orderDetailString;
        }

        public int getSeqNumFlag() {
            return seqNumFlag;
        }

        public void setSeqNumFlag(int seqNumFlag) {
            this.seqNumFlag = seqNumFlag;
        }

        public Object getMuohuName() {
            return muohuName;
        }

        public void setMuohuName(Object muohuName) {
            this.muohuName = muohuName;
        }

        public int getDemandAttStatus() {
            return demandAttStatus;
        }

        public void setDemandAttStatus(int demandAttStatus) {
            this.demandAttStatus = demandAttStatus;
        }

        public Object getTimeTip() {
            return timeTip;
        }

        public void setTimeTip(Object timeTip) {
            this.timeTip = timeTip;
        }

        /**
         * May return null, and using the result where an int is expected throws
         * NullPointerException on unboxing.
         */
        public Integer getPersonOrder() {
            return personOrder;
        }

        public void setPersonOrder(Integer personOrder) {
            this.personOrder = personOrder;
        }

        public Object getStopBid() {
            return stopBid;
        }

        public void setStopBid(Object stopBid) {
            this.stopBid = stopBid;
        }

        public int getCsiOrder() {
            return csiOrder;
        }

        public void setCsiOrder(int csiOrder) {
            this.csiOrder = csiOrder;
        }

        public boolean isCheckVipApply() {
            return checkVipApply;
        }

        public void setCheckVipApply(boolean checkVipApply) {
            this.checkVipApply = checkVipApply;
        }

        public boolean isCyFlg() {
            return cyFlg;
        }

        public void setCyFlg(boolean cyFlg) {
            this.cyFlg = cyFlg;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public Object getHireType() {
            return hireType;
        }

        public void setHireType(Object hireType) {
            this.hireType = hireType;
        }

        public Object getDeadlineTimeDiffer() {
            return deadlineTimeDiffer;
        }

        public void setDeadlineTimeDiffer(Object deadlineTimeDiffer) {
            this.deadlineTimeDiffer = deadlineTimeDiffer;
        }
    }
}
