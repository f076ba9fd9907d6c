/*
 * Holds the signed-in user's profile as Gson parses it from a JSON response, and other code reads
 * or changes it through plain getters and setters. Each JSON key is bound by @SerializedName to a
 * field of the same spelling. Gson fills the fields reflectively, so nothing is checked or
 * computed. Any key missing from the JSON leaves the Java default: null for the strings, false for
 * the four booleans and 0 for age and caCount. No state is shared and no call order is needed;
 * toString joins the field values into one line of text.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson calls before setting fields. Adding a
 * constructor that takes parameters, without keeping a no-argument one, would make Gson allocate
 * instances without running constructors or field initializers.
 */
public class MyUserInfoBean {

    /**
     * showUserImg : string
     * showBuImg : string
     * showBuName : string
     * showUserName : string
     * userStatus : true
     * buStatus : true
     * corpUser : true
     * govBuUser : true
     * mySeal : string
     * signStatus : string
     * mobile : string
     * sex : string
     * age : 0
     * workYear : string
     * annualSales : string
     * address : string
     * rstCapital : string
     * buildTime : string
     * userSeal : string
     * corpSeal : string
     * creditCode : string
     * contactName : string
     * contactEmail : string
     * contactPhone : string
     * caCount : 0
     */

    //我的头像
    @SerializedName("showUserImg")
    private String showUserImg;
    //企业logo图片
    @SerializedName("showBuImg")
    private String showBuImg;
    //企业名称
    @SerializedName("showBuName")
    private String showBuName;
    //我的名称
    @SerializedName("showUserName")
    private String showUserName;
    //我的认证信息
    @SerializedName("userStatus")
    private boolean userStatus;
    //部门认证
    @SerializedName("buStatus")
    private boolean buStatus;
    //企业用户
    @SerializedName("corpUser")
    private boolean corpUser;
    //是否为政府部门
    @SerializedName("govBuUser")
    private boolean govBuUser;
    //我的签名
    @SerializedName("mySeal")
    private String mySeal;
    //签约
    @SerializedName("signStatus")
    private String signStatus;
    //手机号
    @SerializedName("mobile")
    private String mobile;
    //性别
    @SerializedName("sex")
    private String sex;
    //年龄
    @SerializedName("age")
    private int age;
    //工作年限
    @SerializedName("workYear")
    private String workYear;
    //年预算
    @SerializedName("annualSales")
    private String annualSales;
    //公司地址
    @SerializedName("address")
    private String address;
    //注册资本
    @SerializedName("rstCapital")
    private String rstCapital;
    //建成时间
    @SerializedName("buildTime")
    private String buildTime;
    //用户证书
    @SerializedName("userSeal")
    private String userSeal;
    //企业证书
    @SerializedName("corpSeal")
    private String corpSeal;
    //社会信用统一代码
    @SerializedName("creditCode")
    private String creditCode;
    //企业联系人
    @SerializedName("contactName")
    private String contactName;
    //企业邮箱
    @SerializedName("contactEmail")
    private String contactEmail;
    //企业联系电话
    @SerializedName("contactPhone")
    private String contactPhone;
    //证书数量
    @SerializedName("caCount")
    private int caCount;
    private String userName;
    /**
     * Neither fullName nor userName appears in the sample key list above; when the response leaves
     * out either key, that field stays null.
     */
    @SerializedName("fullName")
    private String fullName;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShowUserImg() {
        return showUserImg;
    }

    public void setShowUserImg(String showUserImg) {
        this.showUserImg = showUserImg;
    }

    public String getShowBuImg() {
        return showBuImg;
    }

    public void setShowBuImg(String showBuImg) {
        this.showBuImg = showBuImg;
    }

    public String getShowBuName() {
        return showBuName;
    }

    public void setShowBuName(String showBuName) {
        this.showBuName = showBuName;
    }

    public String getShowUserName() {
        return showUserName;
    }

    public void setShowUserName(String showUserName) {
        this.showUserName = showUserName;
    }

    /**
     * Gson fills this from a JSON boolean, or from a quoted string through Boolean.parseBoolean,
     * so "TRUE" gives true and any other text gives false. A missing key also gives false, so
     * false cannot separate an explicit false from an absent key.
     */
    public boolean isUserStatus() {
        return userStatus;
    }

    public void setUserStatus(boolean userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isBuStatus() {
        return buStatus;
    }

    public void setBuStatus(boolean buStatus) {
        this.buStatus = buStatus;
    }

    public boolean isCorpUser() {
        return corpUser;
    }

    public void setCorpUser(boolean corpUser) {
        this.corpUser = corpUser;
    }

    public boolean isGovBuUser() {
        return govBuUser;
    }

    public void setGovBuUser(boolean govBuUser) {
        this.govBuUser = govBuUser;
    }

    public String getMySeal() {
        return mySeal;
    }

    public void setMySeal(String mySeal) {
        this.mySeal = mySeal;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * age is a primitive int, so a JSON null or an absent key yields 0 rather than null. A
     * fractional value such as 30.5 makes Gson throw while parsing, which fails the whole
     * response.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    /**
     * Kept as a String though the JSON carries an amount, and Gson accepts a bare JSON number here
     * as its text, so 500 arrives as "500". Any arithmetic needs the caller to parse it first.
     */
    public String getAnnualSales() {
        return annualSales;
    }

    public void setAnnualSales(String annualSales) {
        this.annualSales = annualSales;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Also a String, so the same rule as annualSales applies: the value is text and no number
     * parsing happens here.
     */
    public String getRstCapital() {
        return rstCapital;
    }

    public void setRstCapital(String rstCapital) {
        this.rstCapital = rstCapital;
    }

    /**
     * A String, so no date parsing or time-zone handling happens in this class; the getter returns
     * whatever text the server sent.
     */
    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getUserSeal() {
        return userSeal;
    }

    public void setUserSeal(String userSeal) {
        this.userSeal = userSeal;
    }

    public String getCorpSeal() {
        return corpSeal;
    }

    public void setCorpSeal(String corpSeal) {
        this.corpSeal = corpSeal;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Like age, an int that stays 0 when the key is absent, so a count of zero and a missing count
     * look the same to callers.
     */
    public int getCaCount() {
        return caCount;
    }

    public void setCaCount(int caCount) {
        this.caCount = caCount;
    }

    /**
     * String values are wrapped in single quotes, and numbers and booleans are printed bare. A
     * null string prints as quoted null, for example mobile='null', which cannot be told apart
     * from the literal text "null".
     */
    @Override
    public String toString() {
        return "MyUserInfoBean{" +
                "showUserImg='" + showUserImg + '\'' +
                ", showBuImg='" + showBuImg + '\'' +
                ", showBuName='" + showBuName + '\'' +
                ", showUserName='" + showUserName + '\'' +
                ", userStatus=" + userStatus +
                ", buStatus=" + buStatus +
                ", corpUser=" + corpUser +
                ", govBuUser=" + govBuUser +
                ", mySeal='" + mySeal + '\'' +
                ", signStatus='" + signStatus + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", workYear='" + workYear + '\'' +
                ", annualSales='" + annualSales + '\'' +
                ", address='" + address + '\'' +
                ", rstCapital='" + rstCapital + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", userSeal='" + userSeal + '\'' +
                ", corpSeal='" + corpSeal + '\'' +
                ", creditCode='" + creditCode + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", caCount=" + caCount +
                ", userName='" + userName + '\'' +
                '}';
    }
}
