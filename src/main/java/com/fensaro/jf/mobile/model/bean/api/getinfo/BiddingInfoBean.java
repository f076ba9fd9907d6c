/*
 * Models a list of bidding records parsed with Gson: the outer bean holds the list, and each
 * ListDTO maps one JSON object field by field through @SerializedName. Only some fields carry
 * concrete types (String, int, long, double). Most are typed Object, so Gson picks their runtime
 * type from the JSON itself. Accessors read and write the fields directly with no checks or
 * conversion, and the field declarations sit below the accessors, which Java permits.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BiddingInfoBean {


    /**
     * Null when the key is absent and empty for []. getList returns this reference itself, so
     * callers must null-check it, and any change they make is seen by every holder of the bean.
     */
    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One record. Every Object-typed field holds whatever Gson's default Object mapping builds:
     * String for text, Double for any number, Boolean, a LinkedTreeMap for a JSON object, an
     * ArrayList for an array, or null.
     */
    public static class ListDTO {

        /**
         * Kept as a String, so a JSON number here is read as its literal text rather than failing
         * the parse.
         */
        @SerializedName("orderId")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * The value's class depends on the JSON, so test it with instanceof before casting; a
         * blind cast to String fails with ClassCastException when the server sends a number.
         */
        public Object getBudgetUnitDistrict() {
            return budgetUnitDistrict;
        }

        public void setBudgetUnitDistrict(Object budgetUnitDistrict) {
            this.budgetUnitDistrict = budgetUnitDistrict;
        }
        /**
         * As with the other Object fields, a numeric value arrives as a Double, so String.valueOf
         * on a JSON 5 gives "5.0", not "5".
         */
        public Object getCrawTime() {
            return crawTime;
        }

        public void setCrawTime(Object crawTime) {
            this.crawTime = crawTime;
        }

        /**
         * Primitive int: a missing or null bidSource reads as 0, and a number outside the int
         * range makes Gson fail the whole parse rather than this field alone.
         */
        public int getBidSource() {
            return bidSource;
        }

        public void setBidSource(int bidSource) {
            this.bidSource = bidSource;
        }

        /**
         * projectDistrict and projectProvince are Object but projectCity is String, so the parts
         * of a project location arrive in different shapes.
         */
        public Object getProjectDistrict() {
            return projectDistrict;
        }

        public void setProjectDistrict(Object projectDistrict) {
            this.projectDistrict = projectDistrict;
        }

        public Object getBidBond() {
            return bidBond;
        }

        public void setBidBond(Object bidBond) {
            this.bidBond = bidBond;
        }

        /**
         * The city code is a String, while projectprovinceCode and projectDistrictCode are Object.
         * For a JSON value 12, this getter gives "12", but the province getter gives a Double
         * whose String.valueOf is "12.0".
         */
        public String getProjectcityCode() {
            return projectcityCode;
        }

        public void setProjectcityCode(String projectcityCode) {
            this.projectcityCode = projectcityCode;
        }

        /**
         * agencyContactNumber is Object but purContactNumber is String: a JSON number 12345 gives
         * "12345" from getPurContactNumber but the Double 12345.0 here.
         */
        public Object getAgencyContactNumber() {
            return agencyContactNumber;
        }

        public void setAgencyContactNumber(Object agencyContactNumber) {
            this.agencyContactNumber = agencyContactNumber;
        }

        public Object getPurAgencyName() {
            return purAgencyName;
        }

        public void setPurAgencyName(Object purAgencyName) {
            this.purAgencyName = purAgencyName;
        }

        public Object getBudgetUnitCityCode() {
            return budgetUnitCityCode;
        }

        public void setBudgetUnitCityCode(Object budgetUnitCityCode) {
            this.budgetUnitCityCode = budgetUnitCityCode;
        }

        public Object getWebName() {
            return webName;
        }

        public void setWebName(Object webName) {
            this.webName = webName;
        }

        /**
         * Unlike budgetAmount, which is a double, this is typed Object, so it may come back as a
         * Double, a String or null depending on how the JSON writes it; readers must handle each.
         */
        public Object getCeilingPrice() {
            return ceilingPrice;
        }

        public void setCeilingPrice(Object ceilingPrice) {
            this.ceilingPrice = ceilingPrice;
        }

        /**
         * Primitive, so a record without an id reads 0, and code that looks records up by id
         * cannot tell that case from a real id of 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getAgencyContacts() {
            return agencyContacts;
        }

        public void setAgencyContacts(Object agencyContacts) {
            this.agencyContacts = agencyContacts;
        }

        /**
         * annoTitle is Object while projectName is String, so display code must turn it into text
         * itself.
         */
        public Object getAnnoTitle() {
            return annoTitle;
        }

        public void setAnnoTitle(Object annoTitle) {
            this.annoTitle = annoTitle;
        }

        public String getPurContacts() {
            return purContacts;
        }

        public void setPurContacts(String purContacts) {
            this.purContacts = purContacts;
        }

        /**
         * A long with no unit conversion applied. A missing or null publishTime leaves 0, so check
         * for 0 before formatting it as a time.
         */
        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getPurUnitName() {
            return purUnitName;
        }

        public void setPurUnitName(String purUnitName) {
            this.purUnitName = purUnitName;
        }

        /**
         * bidDeadLine also defaults to 0 when absent, so a comparison against the current time
         * would treat such a record as long past.
         */
        public long getBidDeadLine() {
            return bidDeadLine;
        }

        public void setBidDeadLine(long bidDeadLine) {
            this.bidDeadLine = bidDeadLine;
        }

        public Object getProjectProvince() {
            return projectProvince;
        }

        public void setProjectProvince(Object projectProvince) {
            this.projectProvince = projectProvince;
        }

        public String getPurContactNumber() {
            return purContactNumber;
        }

        public void setPurContactNumber(String purContactNumber) {
            this.purContactNumber = purContactNumber;
        }

        public Object getAgencyAddress() {
            return agencyAddress;
        }

        public void setAgencyAddress(Object agencyAddress) {
            this.agencyAddress = agencyAddress;
        }

        public Object getBudgetUnitDistrictCode() {
            return budgetUnitDistrictCode;
        }

        public void setBudgetUnitDistrictCode(Object budgetUnitDistrictCode) {
            this.budgetUnitDistrictCode = budgetUnitDistrictCode;
        }

        public Object getProjectDistrictCode() {
            return projectDistrictCode;
        }

        public void setProjectDistrictCode(Object projectDistrictCode) {
            this.projectDistrictCode = projectDistrictCode;
        }

        public Object getPublishYear() {
            return publishYear;
        }

        public void setPublishYear(Object publishYear) {
            this.publishYear = publishYear;
        }

        /**
         * Stored as Object, so a JSON true becomes Boolean.TRUE while 1 becomes the Double 1.0;
         * code that reads it as a flag must handle both shapes.
         */
        public Object getIfAcceptConsortium() {
            return ifAcceptConsortium;
        }

        public void setIfAcceptConsortium(Object ifAcceptConsortium) {
            this.ifAcceptConsortium = ifAcceptConsortium;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public Object getSupplierQuaRequire() {
            return supplierQuaRequire;
        }

        public void setSupplierQuaRequire(Object supplierQuaRequire) {
            this.supplierQuaRequire = supplierQuaRequire;
        }

        public Object getBidOpenAddress() {
            return bidOpenAddress;
        }

        public void setBidOpenAddress(Object bidOpenAddress) {
            this.bidOpenAddress = bidOpenAddress;
        }

        public Object getBidAddress() {
            return bidAddress;
        }

        public void setBidAddress(Object bidAddress) {
            this.bidAddress = bidAddress;
        }

        /**
         * Typed String, so Gson reads a JSON string or number here but throws if the value is a
         * nested object or array. The Object fields around it accept any shape.
         */
        public String getAttachmentInfo() {
            return attachmentInfo;
        }

        public void setAttachmentInfo(String attachmentInfo) {
            this.attachmentInfo = attachmentInfo;
        }

        public Object getBudgetUnitProvince() {
            return budgetUnitProvince;
        }

        public void setBudgetUnitProvince(Object budgetUnitProvince) {
            this.budgetUnitProvince = budgetUnitProvince;
        }

        /**
         * Returned exactly as received; no mapping from code to label happens in this class.
         */
        public String getPurMethod() {
            return purMethod;
        }

        public void setPurMethod(String purMethod) {
            this.purMethod = purMethod;
        }

        public Object getProjectContacts() {
            return projectContacts;
        }

        public void setProjectContacts(Object projectContacts) {
            this.projectContacts = projectContacts;
        }

        /**
         * Being Object next to the String city code, this is what produces the "12.0" versus "12"
         * difference shown at getProjectcityCode.
         */
        public Object getProjectprovinceCode() {
            return projectprovinceCode;
        }

        public void setProjectprovinceCode(Object projectprovinceCode) {
            this.projectprovinceCode = projectprovinceCode;
        }

        /**
         * The file sale start and end times are Object, unlike the long timestamps, so the JSON
         * sets their shape.
         */
        public Object getBidfileSaleendTime() {
            return bidfileSaleendTime;
        }

        public void setBidfileSaleendTime(Object bidfileSaleendTime) {
            this.bidfileSaleendTime = bidfileSaleendTime;
        }

        public Object getBidfileSalestartTime() {
            return bidfileSalestartTime;
        }

        public void setBidfileSalestartTime(Object bidfileSalestartTime) {
            this.bidfileSalestartTime = bidfileSalestartTime;
        }

        public String getProjectCity() {
            return projectCity;
        }

        public void setProjectCity(String projectCity) {
            this.projectCity = projectCity;
        }

        public Object getPurCcontent() {
            return purCcontent;
        }

        public void setPurCcontent(Object purCcontent) {
            this.purCcontent = purCcontent;
        }

        public Object getBudgetUnitProvinceCode() {
            return budgetUnitProvinceCode;
        }

        public void setBudgetUnitProvinceCode(Object budgetUnitProvinceCode) {
            this.budgetUnitProvinceCode = budgetUnitProvinceCode;
        }

        public Object getAgencyFax() {
            return agencyFax;
        }

        public void setAgencyFax(Object agencyFax) {
            this.agencyFax = agencyFax;
        }

        public Object getBidfilePrice() {
            return bidfilePrice;
        }

        public void setBidfilePrice(Object bidfilePrice) {
            this.bidfilePrice = bidfilePrice;
        }

        public String getProjectNumber() {
            return projectNumber;
        }

        public void setProjectNumber(String projectNumber) {
            this.projectNumber = projectNumber;
        }

        public Object getPurOrgType() {
            return purOrgType;
        }

        public void setPurOrgType(Object purOrgType) {
            this.purOrgType = purOrgType;
        }

        public Object getProjectContactNumber() {
            return projectContactNumber;
        }

        public void setProjectContactNumber(Object projectContactNumber) {
            this.projectContactNumber = projectContactNumber;
        }

        /**
         * updateTime and createTime are longs like publishTime and default to 0 when absent.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public Object getPurchaseDept() {
            return purchaseDept;
        }

        public void setPurchaseDept(Object purchaseDept) {
            this.purchaseDept = purchaseDept;
        }

        /**
         * noticeId is Object while id is int and orderId is String. A numeric noticeId comes back
         * as a Double, which holds integers exactly only up to 2^53, so very long numeric ids can
         * lose digits before any longValue conversion.
         */
        public Object getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(Object noticeId) {
            this.noticeId = noticeId;
        }

        public Object getPurUnitAddress() {
            return purUnitAddress;
        }

        public void setPurUnitAddress(Object purUnitAddress) {
            this.purUnitAddress = purUnitAddress;
        }

        /**
         * The URL is typed Object, so callers need String.valueOf or a type check; String.valueOf
         * on a null field yields the text "null".
         */
        public Object getAnnoContentUrl() {
            return annoContentUrl;
        }

        public void setAnnoContentUrl(Object annoContentUrl) {
            this.annoContentUrl = annoContentUrl;
        }

        /**
         * Primitive double: absent or null reads 0.0, which cannot be told apart from a stated
         * budget of zero.
         */
        public double getBudgetAmount() {
            return budgetAmount;
        }

        public void setBudgetAmount(double budgetAmount) {
            this.budgetAmount = budgetAmount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getBusinessDirection() {
            return businessDirection;
        }

        public void setBusinessDirection(Object businessDirection) {
            this.businessDirection = businessDirection;
        }

        public Object getBidOpenTime() {
            return bidOpenTime;
        }

        /**
         * bidOpenTime is Object while the other times are long; a numeric value here arrives as a
         * Double and needs longValue before use as a long.
         */
        public void setBidOpenTime(Object bidOpenTime) {
            this.bidOpenTime = bidOpenTime;
        }

        public Object getBudgetUnitCity() {
            return budgetUnitCity;
        }

        public void setBudgetUnitCity(Object budgetUnitCity) {
            this.budgetUnitCity = budgetUnitCity;
        }

        @SerializedName("bidDeadLine")
        private long bidDeadLine;
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("publishTime")
        private long publishTime;
        @SerializedName("bidSource")
        private int bidSource;
        @SerializedName("id")
        private int id;
        @SerializedName("noticeId")
        private Object noticeId;
        @SerializedName("projectNumber")
        private String projectNumber;
        @SerializedName("annoTitle")
        private Object annoTitle;
        @SerializedName("projectName")
        private String projectName;

        @SerializedName("purUnitName")
        private String purUnitName;
        @SerializedName("businessDirection")
        private Object businessDirection;
        /*招标人地址*/
        @SerializedName("purUnitAddress")
        private Object purUnitAddress;
        @SerializedName("purContacts")
        private String purContacts;
        @SerializedName("purContactNumber")
        private String purContactNumber;

        @SerializedName("agencyAddress")
        private Object agencyAddress;

        @SerializedName("agencyContacts")
        private Object agencyContacts;
        @SerializedName("agencyContactNumber")
        private Object agencyContactNumber;
        @SerializedName("agencyFax")
        private Object agencyFax;



        @SerializedName("projectCity")
        private String projectCity;
        @SerializedName("projectProvince")
        private Object projectProvince;
        @SerializedName("projectDistrict")
        private Object projectDistrict;
        @SerializedName("budgetUnitCity")
        private Object budgetUnitCity;
        @SerializedName("budgetUnitProvince")
        private Object budgetUnitProvince;
        @SerializedName("budgetUnitDistrict")
        private Object budgetUnitDistrict;
        /**
         * budgetAmount is the only double field; other amounts such as ceilingPrice, bidfilePrice
         * and bidBond are Object.
         */
        @SerializedName("budgetAmount")
        private double budgetAmount;
        @SerializedName("bidOpenAddress")
        private Object bidOpenAddress;
        @SerializedName("bidOpenTime")
        private Object bidOpenTime;
        @SerializedName("projectprovinceCode")
        private Object projectprovinceCode;
        @SerializedName("projectcityCode")
        private String projectcityCode;
        @SerializedName("projectDistrictCode")
        private Object projectDistrictCode;
        @SerializedName("budgetUnitProvinceCode")
        private Object budgetUnitProvinceCode;
        @SerializedName("budgetUnitCityCode")
        private Object budgetUnitCityCode;
        @SerializedName("budgetUnitDistrictCode")
        private Object budgetUnitDistrictCode;
        @SerializedName("bidfilePrice")
        private Object bidfilePrice;
        @SerializedName("publishYear")
        private Object publishYear;
        @SerializedName("attachmentInfo")
        private String attachmentInfo;
        @SerializedName("bidAddress")
        private Object bidAddress;
        @SerializedName("annoContentUrl")
        private Object annoContentUrl;
        @SerializedName("bidfileSalestartTime")
        private Object bidfileSalestartTime;
        @SerializedName("bidfileSaleendTime")
        private Object bidfileSaleendTime;
        @SerializedName("bidBond")
        private Object bidBond;
        /**
         * The Object time fields do not get the 0 default that the long fields do; they stay null
         * when absent.
         */
        @SerializedName("crawTime")
        private Object crawTime;
        @SerializedName("ceilingPrice")
        private Object ceilingPrice;
        @SerializedName("webName")
        private Object webName;
        @SerializedName("purCcontent")
        private Object purCcontent;
        @SerializedName("ifAcceptConsortium")
        private Object ifAcceptConsortium;
        @SerializedName("purMethod")
        private String purMethod;
        @SerializedName("supplierQuaRequire")
        private Object supplierQuaRequire;
        @SerializedName("purAgencyName")
        private Object purAgencyName;
        @SerializedName("purOrgType")
        private Object purOrgType;
        @SerializedName("purchaseDept")
        private Object purchaseDept;
        @SerializedName("projectContacts")
        private Object projectContacts;
        @SerializedName("projectContactNumber")
        private Object projectContactNumber;
    }
}
