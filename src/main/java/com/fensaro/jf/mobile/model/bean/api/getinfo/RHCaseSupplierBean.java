/*
 * Holds one procurement case record parsed by Gson, with each field matched to the JSON key of the
 * same name because none carries @SerializedName. Besides the case's own text, location, amount
 * and project fields, it nests a list of PackageInfoBean entries, each with its own supplier,
 * content and tag lists. RHCaseBean reads a subset of the same keys, such as uuid, case_code,
 * winbid and bid_winning_amount, into renamed fields. Accessors pass stored values and list
 * references straight through without copying or defaulting.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean walks into package_info, so each element must be serializable
 * too, which PackageInfoBean provides; without that, writing a bean with a non-empty list throws
 * NotSerializableException.
 */
public class RHCaseSupplierBean implements Serializable {

    /**
     * Each field name is the exact JSON key, so renaming provice_name or any other field stops it
     * from being filled without any error.
     */
    private String uuid;
    private String publish_time;
    private String case_name;
    private String pur_method_name;
    private String pur_method;
    private String provice_name;
    private String city_name;
    private String district_name;
    /**
     * A missing key leaves 0.0 here, the same as a real zero amount, so the two cases cannot be
     * told apart from this field alone.
     */
    private double bid_winning_amount;
    private String gmt_create;
    private String project_code;
    private String project_name;
    /**
     * An int tops out at 2147483647; a larger id in the JSON makes Gson throw rather than wrap
     * around.
     */
    private int project_id;
    private String location;
    private String case_code;
    private String corp_code;
    private String pur_unit_code;
    private String description;
    private int show_case_id;
    private String show_case_name;
    private String cover_video;
    private String show_case_code;
    private String gmt_update;
    private int info_score;
    private List<String> show_case_tags;
    /**
     * initial_clicks is an int here but a String in RHCaseSchemeBean, while total_clicks is a
     * String in both; a quoted numeric value such as "15" still parses into the int, but
     * non-numeric text fails the whole parse.
     */
    private int initial_clicks;
    private String total_clicks;
    private String cover_picture;
    private int state;
    private String brief_introduction;
    private String relation_expert;
    private List<String> show_case_tags_name;
    private String comp_name;
    private List<String> owned_item;
    /**
     * Read from the same info_level key that RHCaseBean stores as caseLevel.
     */
    private int info_level;
    /**
     * Held apart from publish_time; both are raw strings and neither is derived from the other.
     */
    private String win_publish_time;
    private List<String> pur_unit_name;
    /**
     * Gson takes the element type from the generic field declaration, so each JSON object in the
     * array becomes a PackageInfoBean rather than a map.
     */
    private List<PackageInfoBean> package_info;
    private List<String> winbid;
    /**
     * Each array element must be a string or other scalar: a number such as 3 is stored as "3",
     * while a nested object fails the whole parse.
     */
    private List<String> object;
    private List<String> owned_item_name;

    private List<String> relation_show_solution;

    public String getCase_code() {
        return case_code;
    }

    public void setCase_code(String case_code) {
        this.case_code = case_code;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public String getCorp_code() {
        return corp_code;
    }

    public void setCorp_code(String corp_code) {
        this.corp_code = corp_code;
    }

    public List<String> getRelation_show_solution() {
        return relation_show_solution;
    }

    public void setRelation_show_solution(List<String> relation_show_solution) {
        this.relation_show_solution = relation_show_solution;
    }

    public int getShow_case_id() {
        return show_case_id;
    }

    public void setShow_case_id(int show_case_id) {
        this.show_case_id = show_case_id;
    }

    public String getShow_case_name() {
        return show_case_name;
    }

    public void setShow_case_name(String show_case_name) {
        this.show_case_name = show_case_name;
    }

    public Object getConsultation_picture() {
        return consultation_picture;
    }

    public void setConsultation_picture(String consultation_picture) {
        this.consultation_picture = consultation_picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Its position among the methods has no effect, since Gson matches fields by name, not by
     * declaration order.
     */
    private String consultation_picture;

    public List<String> getShow_case_keywords() {
        return show_case_keywords;
    }

    public void setShow_case_keywords(List<String> show_case_keywords) {
        this.show_case_keywords = show_case_keywords;
    }

    private List<String> show_case_keywords;

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    private String corp_name;

    public String getCover_video() {
        return cover_video;
    }

    public void setCover_video(String cover_video) {
        this.cover_video = cover_video;
    }

    public String getShow_case_code() {
        return show_case_code;
    }

    public void setShow_case_code(String show_case_code) {
        this.show_case_code = show_case_code;
    }

    public String getGmt_update() {
        return gmt_update;
    }

    public void setGmt_update(String gmt_update) {
        this.gmt_update = gmt_update;
    }

    public int getInfo_score() {
        return info_score;
    }

    public void setInfo_score(int info_score) {
        this.info_score = info_score;
    }

    /**
     * show_case_tags and show_case_tags_name come from separate keys; nothing here keeps their
     * lengths or order aligned.
     */
    public List<String> getShow_case_tags() {
        return show_case_tags;
    }

    public void setShow_case_tags(List<String> show_case_tags) {
        this.show_case_tags = show_case_tags;
    }

    public int getInitial_clicks() {
        return initial_clicks;
    }

    public void setInitial_clicks(int initial_clicks) {
        this.initial_clicks = initial_clicks;
    }

    public String getTotal_clicks() {
        return total_clicks;
    }

    public void setTotal_clicks(String total_clicks) {
        this.total_clicks = total_clicks;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBrief_introduction() {
        return brief_introduction;
    }

    public void setBrief_introduction(String brief_introduction) {
        this.brief_introduction = brief_introduction;
    }

    public String getRelation_expert() {
        return relation_expert;
    }

    public void setRelation_expert(String relation_expert) {
        this.relation_expert = relation_expert;
    }

    public List<String> getShow_case_tags_name() {
        return show_case_tags_name;
    }

    public void setShow_case_tags_name(List<String> show_case_tags_name) {
        this.show_case_tags_name = show_case_tags_name;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public List<String> getOwned_item() {
        return owned_item;
    }

    public void setOwned_item(List<String> owned_item) {
        this.owned_item = owned_item;
    }

    public int getInfo_level() {
        return info_level;
    }

    public void setInfo_level(int info_level) {
        this.info_level = info_level;
    }

    public String getWin_publish_time() {
        return win_publish_time;
    }

    public void setWin_publish_time(String win_publish_time) {
        this.win_publish_time = win_publish_time;
    }

    /**
     * Same key as RHCaseBean.purUnitNames, but held as a List instead of an array, so one JSON
     * payload gives a List here and a String[] there.
     */
    public List<String> getPur_unit_name() {
        return pur_unit_name;
    }

    public void setPur_unit_name(List<String> pur_unit_name) {
        this.pur_unit_name = pur_unit_name;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public double getBid_winning_amount() {
        return bid_winning_amount;
    }

    public void setBid_winning_amount(double bid_winning_amount) {
        this.bid_winning_amount = bid_winning_amount;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getPur_method() {
        return pur_method;
    }

    public void setPur_method(String pur_method) {
        this.pur_method = pur_method;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPur_unit_code() {
        return pur_unit_code;
    }

    public void setPur_unit_code(String pur_unit_code) {
        this.pur_unit_code = pur_unit_code;
    }

    /**
     * Returns the live list; it is null when the key is missing, and each element's own lists may
     * be null independently.
     */
    public List<PackageInfoBean> getPackage_info() {
        return package_info;
    }

    public void setPackage_info(List<PackageInfoBean> package_info) {
        this.package_info = package_info;
    }

    public String getPur_method_name() {
        return pur_method_name;
    }

    public void setPur_method_name(String pur_method_name) {
        this.pur_method_name = pur_method_name;
    }

    /**
     * Filled straight from the winbid key; neither it nor the subcontract_supplier lists inside
     * package_info is derived from the other.
     */
    public List<String> getWinbid() {
        return winbid;
    }

    public void setWinbid(List<String> winbid) {
        this.winbid = winbid;
    }

    public List<String> getObject() {
        return object;
    }

    public void setObject(List<String> object) {
        this.object = object;
    }

    public String getProvice_name() {
        return provice_name;
    }

    public void setProvice_name(String provice_name) {
        this.provice_name = provice_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public List<String> getOwned_item_name() {
        return owned_item_name;
    }

    public void setOwned_item_name(List<String> owned_item_name) {
        this.owned_item_name = owned_item_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Static, so an instance needs no enclosing RHCaseSupplierBean and holds no hidden reference
     * to one, which keeps Java serialization of a PackageInfoBean from pulling in the outer bean.
     */
    public static class PackageInfoBean implements Serializable {

        private String abandon_reason;
        /**
         * subcontract_budget, is_abandoned_bid and subcontract_win_amount are untyped: a JSON
         * number arrives as a Double, true or false as a Boolean and quoted text as a String, so
         * callers check with instanceof before use.
         */
        private Object subcontract_budget;
        private String bid_qualification;
        private String subcontract_no;
        private Object is_abandoned_bid;
        private Object subcontract_win_amount;
        private List<String> subcontract_content;
        private List<String> subcontract_content_software;
        private List<String> subcontract_supplier;
        private List<String> subcontract_supplier_address;
        private List<String> subcontract_supplier_uuid;
        /**
         * other_suppliers and other_suppliers_uuid come from separate keys; nothing pairs them by
         * index, so a caller walking both together must check both sizes first.
         */
        private List<String> other_suppliers_uuid;
        private List<String> other_suppliers;
        private List<String> subcontract_tag;

        public List<String> getSubcontract_tag() {
            return subcontract_tag;
        }

        public void setSubcontract_tag(List<String> subcontract_tag) {
            this.subcontract_tag = subcontract_tag;
        }

        public List<String> getSubcontract_content() {
            return subcontract_content;
        }

        public void setSubcontract_content(List<String> subcontract_content) {
            this.subcontract_content = subcontract_content;
        }

        public List<String> getSubcontract_supplier_uuid() {
            return subcontract_supplier_uuid;
        }

        public void setSubcontract_supplier_uuid(List<String> subcontract_supplier_uuid) {
            this.subcontract_supplier_uuid = subcontract_supplier_uuid;
        }

        public List<String> getSubcontract_supplier_address() {
            return subcontract_supplier_address;
        }

        public void setSubcontract_supplier_address(List<String> subcontract_supplier_address) {
            this.subcontract_supplier_address = subcontract_supplier_address;
        }

        public List<String> getOther_suppliers_uuid() {
            return other_suppliers_uuid;
        }

        public void setOther_suppliers_uuid(List<String> other_suppliers_uuid) {
            this.other_suppliers_uuid = other_suppliers_uuid;
        }

        public String getBid_qualification() {
            return bid_qualification;
        }

        public void setBid_qualification(String bid_qualification) {
            this.bid_qualification = bid_qualification;
        }

        /**
         * Returns whatever Gson stored or a caller set, since the setter accepts any Object.
         */
        public Object getSubcontract_budget() {
            return subcontract_budget;
        }

        public void setSubcontract_budget(Object subcontract_budget) {
            this.subcontract_budget = subcontract_budget;
        }

        public List<String> getOther_suppliers() {
            return other_suppliers;
        }

        public void setOther_suppliers(List<String> other_suppliers) {
            this.other_suppliers = other_suppliers;
        }

        public String getAbandon_reason() {
            return abandon_reason;
        }

        public void setAbandon_reason(String abandon_reason) {
            this.abandon_reason = abandon_reason;
        }

        public Object getSubcontract_win_amount() {
            return subcontract_win_amount;
        }

        public void setSubcontract_win_amount(Object subcontract_win_amount) {
            this.subcontract_win_amount = subcontract_win_amount;
        }

        public List<String> getSubcontract_supplier() {
            return subcontract_supplier;
        }

        public void setSubcontract_supplier(List<String> subcontract_supplier) {
            this.subcontract_supplier = subcontract_supplier;
        }

        public List<String> getSubcontract_content_software() {
            return subcontract_content_software;
        }

        public void setSubcontract_content_software(List<String> subcontract_content_software) {
            this.subcontract_content_software = subcontract_content_software;
        }

        /**
         * Kept as a String, so sorting by it is textual: "10" sorts before "2".
         */
        public String getSubcontract_no() {
            return subcontract_no;
        }

        public void setSubcontract_no(String subcontract_no) {
            this.subcontract_no = subcontract_no;
        }

        /**
         * The field is an Object and may hold whatever JSON type arrives, so compare with
         * Boolean.TRUE or check the type rather than casting directly.
         */
        public Object getIs_abandoned_bid() {
            return is_abandoned_bid;
        }

        public void setIs_abandoned_bid(Object is_abandoned_bid) {
            this.is_abandoned_bid = is_abandoned_bid;
        }
    }
}
