package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "CONTACT".
 */
public class Contact implements java.io.Serializable {

    private String jid;
    private String personId;
    private String personName;
    private String nickname;
    private String remarkName;
    private String email;
    private String mobile;
    private String groupId;
    private String groupName;
    private String placeName;
    private Integer relation;
    private String pinyin;
    private String firstSpell;
    private String nickPinyin;
    private String nickFirstSpell;

    public Contact() {
    }

    public Contact(String jid) {
        this.jid = jid;
    }

    public Contact(String jid, String personId, String personName, String nickname, String remarkName, String email, String mobile, String groupId, String groupName, String placeName, Integer relation, String pinyin, String firstSpell, String nickPinyin, String nickFirstSpell) {
        this.jid = jid;
        this.personId = personId;
        this.personName = personName;
        this.nickname = nickname;
        this.remarkName = remarkName;
        this.email = email;
        this.mobile = mobile;
        this.groupId = groupId;
        this.groupName = groupName;
        this.placeName = placeName;
        this.relation = relation;
        this.pinyin = pinyin;
        this.firstSpell = firstSpell;
        this.nickPinyin = nickPinyin;
        this.nickFirstSpell = nickFirstSpell;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public Integer getRelation() {
        return relation;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public String getNickPinyin() {
        return nickPinyin;
    }

    public void setNickPinyin(String nickPinyin) {
        this.nickPinyin = nickPinyin;
    }

    public String getNickFirstSpell() {
        return nickFirstSpell;
    }

    public void setNickFirstSpell(String nickFirstSpell) {
        this.nickFirstSpell = nickFirstSpell;
    }

    // CUSTOM

}
