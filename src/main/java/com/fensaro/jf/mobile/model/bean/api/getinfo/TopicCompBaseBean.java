/*
 * Models one JSON response of company records for Gson: a total count plus a list of DataListDTO
 * entries. Each entry is a wide record of registration, contact, profile and statistics fields.
 * Gson writes every field straight from its @SerializedName key by reflection, so parsing never
 * calls the setters; they matter only to code that builds or edits beans by hand. Fields typed as
 * Object or List<?> accept any JSON shape, so readers must inspect the runtime type before using
 * them.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicCompBaseBean {

    /**
     * Taken from its own key and kept apart from dataList; nothing here makes it match
     * dataList.size(), and a missing key leaves 0.
     */
    @SerializedName("totalCount")
    private int totalCount;

    /**
     * Null when the key is absent or null, and empty for an empty JSON array, so callers need a
     * null check before looping.
     */
    @SerializedName("dataList")
    private List<DataListDTO> dataList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean.
     */
    public List<DataListDTO> getDataList() {
        return dataList;
    }

    /**
     * Stores the given reference as is; a null argument is accepted and later reads return null.
     */
    public void setDataList(List<DataListDTO> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static, so Gson can create each entry through its implicit no-argument constructor without
     * an enclosing TopicCompBaseBean instance.
     */
    public static class DataListDTO {

        /**
         * A String field takes JSON text as is, and Gson also accepts a JSON number here and
         * stores its text form, so 1024 becomes "1024".
         */
        @SerializedName("compCode")
        private String compCode;
        @SerializedName("businessScope")
        private String businessScope;
        /**
         * Typed as Object, so Gson picks the Java type from the JSON itself: an object becomes a
         * Map, an array a List, text a String, a number a Double, true or false a Boolean and null
         * stays null.
         */
        @SerializedName("compBrief")
        private Object compBrief;
        @SerializedName("compEnglishName")
        private String compEnglishName;
        /**
         * corpScale and compScale below come from two separate keys; both are kept and nothing
         * here derives one from the other.
         */
        @SerializedName("corpScale")
        private String corpScale;
        @SerializedName("corpType")
        private String corpType;
        @SerializedName("capitalMarket")
        private Object capitalMarket;
        @SerializedName("branchLocation")
        private Object branchLocation;
        @SerializedName("officeAddress")
        private Object officeAddress;
        @SerializedName("compScale")
        private String compScale;
        /**
         * If the JSON holds a number here, it arrives as a Double even when integral, so 3 is
         * stored as 3.0 and its toString gives "3.0".
         */
        @SerializedName("avgWorkYear")
        private Object avgWorkYear;
        /**
         * Like the other Object counters, a numeric value arrives as a Double; reading it as a
         * count takes a check such as instanceof Number followed by intValue().
         */
        @SerializedName("honorCertNum")
        private Object honorCertNum;
        @SerializedName("qualificationCertNum")
        private Object qualificationCertNum;
        @SerializedName("softAssoEval")
        private Object softAssoEval;
        @SerializedName("riskCredit")
        private Object riskCredit;
        /**
         * The JSON key comes from the annotation, not the field name, so the field can be renamed
         * without changing parsing, but the annotation string must keep matching the server's key
         * exactly.
         */
        @SerializedName("operationgStatus")
        private String operationgStatus;
        @SerializedName("businessLicense")
        private String businessLicense;
        @SerializedName("compLogo")
        private String compLogo;
        @SerializedName("compName")
        private String compName;
        @SerializedName("compType")
        private String compType;
        @SerializedName("registerAddress")
        private String registerAddress;
        @SerializedName("registrar")
        private String registrar;
        @SerializedName("legalPerson")
        private String legalPerson;
        /**
         * Kept as raw text with no date parsing here; establishTime, approvedDate, operatingFrom
         * and operatingEnd all reach callers exactly as sent.
         */
        @SerializedName("establishTime")
        private String establishTime;
        @SerializedName("approvedDate")
        private String approvedDate;
        @SerializedName("linkPhone")
        private String linkPhone;
        @SerializedName("registerNo")
        private String registerNo;
        @SerializedName("taxpayerIdentificationNo")
        private String taxpayerIdentificationNo;
        @SerializedName("organizationCode")
        private String organizationCode;
        /**
         * An Object rather than a String, so it may hold any JSON shape and must be type-checked
         * before being used as text.
         */
        @SerializedName("compWebUrl")
        private Object compWebUrl;
        @SerializedName("registerStatus")
        private String registerStatus;
        /**
         * A boxed Double, so an absent or null key leaves null rather than 0.0; unboxing that null
         * into a double throws NullPointerException, unlike the primitive successCaseAmount which
         * reads 0.0.
         */
        @SerializedName("registerCapital")
        private Double registerCapital;
        /**
         * Separate text read from its own key; nothing in this class combines it with
         * registerCapital.
         */
        @SerializedName("registerCapitalType")
        private String registerCapitalType;
        @SerializedName("operatingFrom")
        private String operatingFrom;
        @SerializedName("operatingEnd")
        private String operatingEnd;
        /**
         * location, registerAddress, officeAddress and officeLocation each come from their own key
         * and are stored independently, with the last two typed as Object.
         */
        @SerializedName("location")
        private String location;
        @SerializedName("mail")
        private String mail;
        @SerializedName("officeLocation")
        private Object officeLocation;
        @SerializedName("developLanguage")
        private Object developLanguage;
        @SerializedName("qualification")
        private Object qualification;
        @SerializedName("turnoverYear")
        private Object turnoverYear;
        @SerializedName("teamNum")
        private Object teamNum;
        @SerializedName("marketExpandDirection")
        private Object marketExpandDirection;
        @SerializedName("customerFeedback")
        private Object customerFeedback;
        @SerializedName("solutionNum")
        private Object solutionNum;
        @SerializedName("patentNum")
        private Object patentNum;
        @SerializedName("softBondNum")
        private Object softBondNum;
        @SerializedName("talentCertificate")
        private Object talentCertificate;
        @SerializedName("talentCertificateSupplement")
        private Object talentCertificateSupplement;
        @SerializedName("serviceContent")
        private Object serviceContent;
        @SerializedName("techAdvantage")
        private Object techAdvantage;
        @SerializedName("serviceCustomerProfile")
        private Object serviceCustomerProfile;
        @SerializedName("skilledCoreTech")
        private Object skilledCoreTech;
        /**
         * A plain String from its own key, kept alongside compName without being tied to it.
         */
        @SerializedName("compRename")
        private String compRename;
        @SerializedName("projectAmount")
        private Object projectAmount;
        @SerializedName("projectNumNearlyAYear")
        private Object projectNumNearlyAYear;
        @SerializedName("projectNum")
        private Object projectNum;
        @SerializedName("projectAvgPrice")
        private Object projectAvgPrice;
        @SerializedName("favorableRate")
        private Object favorableRate;
        /**
         * caseName and casePrice are both stored as text, so no arithmetic is done on the price
         * here.
         */
        @SerializedName("caseName")
        private String caseName;
        @SerializedName("casePrice")
        private String casePrice;
        /**
         * A primitive int: a missing or null key leaves 0, and a JSON value with a fractional part
         * such as 2.5 makes Gson fail the whole parse with a JsonSyntaxException.
         */
        @SerializedName("successCaseNum")
        private int successCaseNum;
        /**
         * A primitive double, so a missing key reads 0.0, which cannot be told apart from a real
         * zero amount.
         */
        @SerializedName("successCaseAmount")
        private double successCaseAmount;
        /**
         * A primitive int; an absent key gives 0.
         */
        @SerializedName("dataSource")
        private int dataSource;
        /**
         * gmtCreate and gmtUpdate are raw strings with no conversion to a date type.
         */
        @SerializedName("gmtCreate")
        private String gmtCreate;
        @SerializedName("gmtUpdate")
        private String gmtUpdate;
        /**
         * Each element is read as a String, so JSON numbers or booleans in the array become their
         * text, while an object element makes the parse fail.
         */
        @SerializedName("developProduct")
        private List<String> developProduct;
        @SerializedName("developProductOp")
        private List<String> developProductOp;
        @SerializedName("serviceOrgType")
        private List<String> serviceOrgType;
        @SerializedName("serviceAreaLable")
        private List<String> serviceAreaLable;
        /**
         * A wildcard list whose elements Gson reads as plain Objects, so each may be a Map,
         * String, Double or Boolean depending on the JSON.
         */
        @SerializedName("certification")
        private List<?> certification;
        @SerializedName("topicUsers")
        private List<String> topicUsers;
        /**
         * Null when the key is absent, like every list field in this class; an empty JSON array
         * gives an empty list instead.
         */
        @SerializedName("softwareOrgTag")
        private List<String> softwareOrgTag;

        public String getCompRename() {
            return compRename;
        }

        public void setCompRename(String compRename) {
            this.compRename = compRename;
        }

        /**
         * Returns the stored list itself, so changes through it are shared with this bean.
         */
        public List<String> getDevelopProductOp() {
            return developProductOp;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes to that list show up
         * here.
         */
        public void setDevelopProductOp(List<String> developProductOp) {
            this.developProductOp = developProductOp;
        }

        public List<String> getSoftwareOrgTag() {
            return softwareOrgTag;
        }

        public void setSoftwareOrgTag(List<String> softwareOrgTag) {
            this.softwareOrgTag = softwareOrgTag;
        }

        public String getCompCode() {
            return compCode;
        }

        public void setCompCode(String compCode) {
            this.compCode = compCode;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public int getDataSource() {
            return dataSource;
        }

        public void setDataSource(int dataSource) {
            this.dataSource = dataSource;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getRegisterNo() {
            return registerNo;
        }

        public void setRegisterNo(String registerNo) {
            this.registerNo = registerNo;
        }

        public String getTaxpayerIdentificationNo() {
            return taxpayerIdentificationNo;
        }

        public void setTaxpayerIdentificationNo(String taxpayerIdentificationNo) {
            this.taxpayerIdentificationNo = taxpayerIdentificationNo;
        }

        public String getOrganizationCode() {
            return organizationCode;
        }

        public void setOrganizationCode(String organizationCode) {
            this.organizationCode = organizationCode;
        }

        public String getRegisterStatus() {
            return registerStatus;
        }

        public void setRegisterStatus(String registerStatus) {
            this.registerStatus = registerStatus;
        }

        public String getRegisterAddress() {
            return registerAddress;
        }

        public void setRegisterAddress(String registerAddress) {
            this.registerAddress = registerAddress;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCompType() {
            return compType;
        }

        public void setCompType(String compType) {
            this.compType = compType;
        }

        public String getEstablishTime() {
            return establishTime;
        }

        public void setEstablishTime(String establishTime) {
            this.establishTime = establishTime;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public String getCompScale() {
            return compScale;
        }

        public void setCompScale(String compScale) {
            this.compScale = compScale;
        }

        /**
         * May return null when the key was absent, so assigning the result to a primitive double
         * needs a null check first.
         */
        public Double getRegisterCapital() {
            return registerCapital;
        }

        /**
         * Accepts null, which getRegisterCapital then returns unchanged.
         */
        public void setRegisterCapital(Double registerCapital) {
            this.registerCapital = registerCapital;
        }

        public String getRegisterCapitalType() {
            return registerCapitalType;
        }

        public void setRegisterCapitalType(String registerCapitalType) {
            this.registerCapitalType = registerCapitalType;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        /**
         * The caller must check the runtime type, as this may be a String, Map, List or other
         * Gson-produced value.
         */
        public Object getCompWebUrl() {
            return compWebUrl;
        }

        public void setCompWebUrl(Object compWebUrl) {
            this.compWebUrl = compWebUrl;
        }

        public String getCompEnglishName() {
            return compEnglishName;
        }

        public void setCompEnglishName(String compEnglishName) {
            this.compEnglishName = compEnglishName;
        }

        public String getCompLogo() {
            return compLogo;
        }

        public void setCompLogo(String compLogo) {
            this.compLogo = compLogo;
        }

        public String getRegistrar() {
            return registrar;
        }

        public void setRegistrar(String registrar) {
            this.registrar = registrar;
        }

        public String getApprovedDate() {
            return approvedDate;
        }

        public void setApprovedDate(String approvedDate) {
            this.approvedDate = approvedDate;
        }

        public String getOperatingFrom() {
            return operatingFrom;
        }

        public void setOperatingFrom(String operatingFrom) {
            this.operatingFrom = operatingFrom;
        }

        public String getOperatingEnd() {
            return operatingEnd;
        }

        public void setOperatingEnd(String operatingEnd) {
            this.operatingEnd = operatingEnd;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public Object getCompBrief() {
            return compBrief;
        }

        public void setCompBrief(Object compBrief) {
            this.compBrief = compBrief;
        }

        public Object getCapitalMarket() {
            return capitalMarket;
        }

        public void setCapitalMarket(Object capitalMarket) {
            this.capitalMarket = capitalMarket;
        }

        public Object getOfficeLocation() {
            return officeLocation;
        }

        public void setOfficeLocation(Object officeLocation) {
            this.officeLocation = officeLocation;
        }

        public Object getOfficeAddress() {
            return officeAddress;
        }

        public void setOfficeAddress(Object officeAddress) {
            this.officeAddress = officeAddress;
        }

        public Object getTurnoverYear() {
            return turnoverYear;
        }

        public void setTurnoverYear(Object turnoverYear) {
            this.turnoverYear = turnoverYear;
        }

        public Object getTeamNum() {
            return teamNum;
        }

        public void setTeamNum(Object teamNum) {
            this.teamNum = teamNum;
        }

        public Object getAvgWorkYear() {
            return avgWorkYear;
        }

        public void setAvgWorkYear(Object avgWorkYear) {
            this.avgWorkYear = avgWorkYear;
        }

        /**
         * Through List<?> only null can be added, so this getter serves for reading elements as
         * Object.
         */
        public List<?> getCertification() {
            return certification;
        }

        /**
         * Accepts a list of any element type, because the wildcard matches List<String>, List<Map>
         * and so on.
         */
        public void setCertification(List<?> certification) {
            this.certification = certification;
        }

        public Object getTalentCertificate() {
            return talentCertificate;
        }

        public void setTalentCertificate(Object talentCertificate) {
            this.talentCertificate = talentCertificate;
        }

        public Object getTalentCertificateSupplement() {
            return talentCertificateSupplement;
        }

        public void setTalentCertificateSupplement(Object talentCertificateSupplement) {
            this.talentCertificateSupplement = talentCertificateSupplement;
        }

        public Object getBranchLocation() {
            return branchLocation;
        }

        public void setBranchLocation(Object branchLocation) {
            this.branchLocation = branchLocation;
        }

        public Object getDevelopLanguage() {
            return developLanguage;
        }

        public void setDevelopLanguage(Object developLanguage) {
            this.developLanguage = developLanguage;
        }

        public Object getMarketExpandDirection() {
            return marketExpandDirection;
        }

        public void setMarketExpandDirection(Object marketExpandDirection) {
            this.marketExpandDirection = marketExpandDirection;
        }

        public Object getSkilledCoreTech() {
            return skilledCoreTech;
        }

        public void setSkilledCoreTech(Object skilledCoreTech) {
            this.skilledCoreTech = skilledCoreTech;
        }

        public Object getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(Object serviceContent) {
            this.serviceContent = serviceContent;
        }

        public Object getTechAdvantage() {
            return techAdvantage;
        }

        public void setTechAdvantage(Object techAdvantage) {
            this.techAdvantage = techAdvantage;
        }

        public Object getServiceCustomerProfile() {
            return serviceCustomerProfile;
        }

        public void setServiceCustomerProfile(Object serviceCustomerProfile) {
            this.serviceCustomerProfile = serviceCustomerProfile;
        }

        public Object getRiskCredit() {
            return riskCredit;
        }

        public void setRiskCredit(Object riskCredit) {
            this.riskCredit = riskCredit;
        }

        public List<String> getDevelopProduct() {
            return developProduct;
        }

        public void setDevelopProduct(List<String> developProduct) {
            this.developProduct = developProduct;
        }

        public List<String> getServiceOrgType() {
            return serviceOrgType;
        }

        public void setServiceOrgType(List<String> serviceOrgType) {
            this.serviceOrgType = serviceOrgType;
        }

        public List<String> getServiceAreaLable() {
            return serviceAreaLable;
        }

        public void setServiceAreaLable(List<String> serviceAreaLable) {
            this.serviceAreaLable = serviceAreaLable;
        }

        public Object getCustomerFeedback() {
            return customerFeedback;
        }

        public void setCustomerFeedback(Object customerFeedback) {
            this.customerFeedback = customerFeedback;
        }

        public Object getSoftAssoEval() {
            return softAssoEval;
        }

        public void setSoftAssoEval(Object softAssoEval) {
            this.softAssoEval = softAssoEval;
        }

        public Object getQualification() {
            return qualification;
        }

        public void setQualification(Object qualification) {
            this.qualification = qualification;
        }

        /**
         * Returns 0 both for a true zero and for a missing key.
         */
        public int getSuccessCaseNum() {
            return successCaseNum;
        }

        public void setSuccessCaseNum(int successCaseNum) {
            this.successCaseNum = successCaseNum;
        }

        /**
         * Returns 0.0 both for a true zero and for a missing key.
         */
        public double getSuccessCaseAmount() {
            return successCaseAmount;
        }

        public void setSuccessCaseAmount(double successCaseAmount) {
            this.successCaseAmount = successCaseAmount;
        }

        /**
         * Returns whatever Gson stored; for a numeric JSON value this is a Double, so ((Number)
         * value).intValue() turns 12.0 into 12 after an instanceof check.
         */
        public Object getSolutionNum() {
            return solutionNum;
        }

        public void setSolutionNum(Object solutionNum) {
            this.solutionNum = solutionNum;
        }

        public Object getPatentNum() {
            return patentNum;
        }

        public void setPatentNum(Object patentNum) {
            this.patentNum = patentNum;
        }

        public Object getSoftBondNum() {
            return softBondNum;
        }

        public void setSoftBondNum(Object softBondNum) {
            this.softBondNum = softBondNum;
        }

        public Object getQualificationCertNum() {
            return qualificationCertNum;
        }

        public void setQualificationCertNum(Object qualificationCertNum) {
            this.qualificationCertNum = qualificationCertNum;
        }

        public Object getHonorCertNum() {
            return honorCertNum;
        }

        public void setHonorCertNum(Object honorCertNum) {
            this.honorCertNum = honorCertNum;
        }

        public Object getProjectAmount() {
            return projectAmount;
        }

        public void setProjectAmount(Object projectAmount) {
            this.projectAmount = projectAmount;
        }

        public Object getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(Object projectNum) {
            this.projectNum = projectNum;
        }

        public Object getProjectAvgPrice() {
            return projectAvgPrice;
        }

        public void setProjectAvgPrice(Object projectAvgPrice) {
            this.projectAvgPrice = projectAvgPrice;
        }

        public Object getFavorableRate() {
            return favorableRate;
        }

        public void setFavorableRate(Object favorableRate) {
            this.favorableRate = favorableRate;
        }

        public Object getProjectNumNearlyAYear() {
            return projectNumNearlyAYear;
        }

        public void setProjectNumNearlyAYear(Object projectNumNearlyAYear) {
            this.projectNumNearlyAYear = projectNumNearlyAYear;
        }

        public String getCorpScale() {
            return corpScale;
        }

        public void setCorpScale(String corpScale) {
            this.corpScale = corpScale;
        }

        public String getCorpType() {
            return corpType;
        }

        public void setCorpType(String corpType) {
            this.corpType = corpType;
        }

        /**
         * Returns the value read under the key given in the field's annotation, unchanged.
         */
        public String getOperationgStatus() {
            return operationgStatus;
        }

        public void setOperationgStatus(String operationgStatus) {
            this.operationgStatus = operationgStatus;
        }

        /**
         * Returns the text exactly as sent; any parsing into a date is up to the caller.
         */
        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtUpdate() {
            return gmtUpdate;
        }

        public void setGmtUpdate(String gmtUpdate) {
            this.gmtUpdate = gmtUpdate;
        }

        public String getCaseName() {
            return caseName;
        }

        public void setCaseName(String caseName) {
            this.caseName = caseName;
        }

        public String getCasePrice() {
            return casePrice;
        }

        public void setCasePrice(String casePrice) {
            this.casePrice = casePrice;
        }

        /**
         * Returns the stored list itself or null, so callers must check for null and should copy
         * it before changing it if the bean is shared.
         */
        public List<String> getTopicUsers() {
            return topicUsers;
        }

        public void setTopicUsers(List<String> topicUsers) {
            this.topicUsers = topicUsers;
        }
    }
}
