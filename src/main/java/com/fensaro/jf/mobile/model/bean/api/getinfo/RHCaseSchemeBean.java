/*
 * Holds one solution record that Gson builds from JSON by matching each key to the field of the
 * same name, since no field carries @SerializedName. Renaming any field therefore changes which
 * key it reads and writes. Missing keys leave fields null, zero or 0.0f, and the accessors hand
 * stored values and list references straight through. Several of its keys, such as solution_name,
 * quoted_price and originIdSec, are also read by RHSolutionBean into camelCase fields.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so every value held in its fields at write time must itself be
 * serializable, or writing the bean fails with NotSerializableException.
 */
public class RHCaseSchemeBean  implements Serializable {

    private String uuid;
    private String solution_name;
    private String solution_icon;
    private String solution_desc;
    /**
     * A float keeps about seven significant digits, so a large quoted price is rounded when read
     * from the JSON number: 12345678.9 reads back as 12345679.0.
     */
    private float quoted_price;
    private String comp_name;
    private String originIdSec;
    private int originSource;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here, so its format is
     * whatever the server sends.
     */
    private String gmt_create;
    /**
     * A JSON number with a fractional part, such as 1.5, makes Gson throw a JsonSyntaxException
     * for an int field instead of truncating it.
     */
    private int info_type;
    private String corp_code;
    private String description;
    private int show_solution_id;
    private String cover_video;
    private int top;
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON carries: a map for an object,
     * a list for an array, a Double for a number, or a String, Boolean or null; callers must check
     * the type before casting.
     */
    private Object attachment_info;
    private String show_solution_name;
    /**
     * Stored as text; Gson's string handling also accepts a bare JSON number here and keeps its
     * literal, so 120 arrives as the string "120" and callers parse it before counting.
     */
    private String initial_clicks;
    private Object relation_show_case;
    private String total_clicks;
    private String cover_picture;
    private int state;
    private String brief_introduction;
    private String relation_expert;
    private String show_solution_code;
    private String corp_name;
    /**
     * Also an untyped Object; a JSON array here comes back as a List whose numeric entries are
     * Doubles, not Integers.
     */
    private Object video_list;
    private String gmt_update;
    private int info_score;
    private Object main_point;
    /**
     * A JSON array of strings becomes a List<String>; a missing key leaves it null rather than
     * empty, so callers test for null before iterating.
     */
    private List<String> solution_type_name;
    private List<String> show_solution_tags;
    private String consultation_picture;
    private List<String> show_solution_keywords;
    private List<String> show_solution_tags_name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSolution_name() {
        return solution_name;
    }

    public void setSolution_name(String solution_name) {
        this.solution_name = solution_name;
    }

    public String getSolution_icon() {
        return solution_icon;
    }

    public void setSolution_icon(String solution_icon) {
        this.solution_icon = solution_icon;
    }

    public String getSolution_desc() {
        return solution_desc;
    }

    public void setSolution_desc(String solution_desc) {
        this.solution_desc = solution_desc;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean.
     */
    public List<String> getSolution_type_name() {
        return solution_type_name;
    }

    public void setSolution_type_name(List<String> solution_type_name) {
        this.solution_type_name = solution_type_name;
    }

    public float getQuoted_price() {
        return quoted_price;
    }

    public void setQuoted_price(float quoted_price) {
        this.quoted_price = quoted_price;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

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

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public List<String> getShow_solution_tags() {
        return show_solution_tags;
    }

    public void setShow_solution_tags(List<String> show_solution_tags) {
        this.show_solution_tags = show_solution_tags;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public String getCorp_code() {
        return corp_code;
    }

    public void setCorp_code(String corp_code) {
        this.corp_code = corp_code;
    }

    public String getConsultation_picture() {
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

    public int getShow_solution_id() {
        return show_solution_id;
    }

    public void setShow_solution_id(int show_solution_id) {
        this.show_solution_id = show_solution_id;
    }

    public String getCover_video() {
        return cover_video;
    }

    public void setCover_video(String cover_video) {
        this.cover_video = cover_video;
    }

    public List<String> getShow_solution_keywords() {
        return show_solution_keywords;
    }

    public void setShow_solution_keywords(List<String> show_solution_keywords) {
        this.show_solution_keywords = show_solution_keywords;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Returns the same untyped object Gson stored; nothing here converts it to a bean.
     */
    public Object getAttachment_info() {
        return attachment_info;
    }

    public void setAttachment_info(Object attachment_info) {
        this.attachment_info = attachment_info;
    }

    public String getShow_solution_name() {
        return show_solution_name;
    }

    public void setShow_solution_name(String show_solution_name) {
        this.show_solution_name = show_solution_name;
    }

    public String getInitial_clicks() {
        return initial_clicks;
    }

    public void setInitial_clicks(String initial_clicks) {
        this.initial_clicks = initial_clicks;
    }

    public Object getRelation_show_case() {
        return relation_show_case;
    }

    public void setRelation_show_case(Object relation_show_case) {
        this.relation_show_case = relation_show_case;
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

    public String getShow_solution_code() {
        return show_solution_code;
    }

    public void setShow_solution_code(String show_solution_code) {
        this.show_solution_code = show_solution_code;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public Object getVideo_list() {
        return video_list;
    }

    public void setVideo_list(Object video_list) {
        this.video_list = video_list;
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

    public Object getMain_point() {
        return main_point;
    }

    public void setMain_point(Object main_point) {
        this.main_point = main_point;
    }

    public List<String> getShow_solution_tags_name() {
        return show_solution_tags_name;
    }

    public void setShow_solution_tags_name(List<String> show_solution_tags_name) {
        this.show_solution_tags_name = show_solution_tags_name;
    }
}
