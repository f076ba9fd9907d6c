/*
 * Holds one CONTACT row keyed by jid, with personal details, three naming fields, group and place,
 * a relation code and pinyin fields. It implements Searchable so that a contact can be listed as a
 * search result. The search title and the chat URL both use getDisplayName, so changing its
 * fallback order changes what search and chat show. relation holds one of the RELATION_ codes, and
 * isMyContact accepts 1 or 3.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "CONTACT".
 */
public class Contact implements java.io.Serializable, Searchable {

    /** relation：他是我的联系人（我加了他） */
    public static final int RELATION_HE_IS_MYCONTACT = 1;
    /** relation：我是他的联系人（他加了我） */
    public static final int RELATION_I_AM_HIMCONTACT = 2;
    /** relation：互为联系人 */
    public static final int RELATION_MUTUAL = 3;

    /**
     * jid is the key; the one-argument constructor sets only it.
     */
    private String jid;
    private Long personId;
    private String personName;
    private String nickname;
    private String remarkName;
    private String email;
    private String mobile;
    private String groupId;
    private String groupName;
    private String placeName;
    /**
     * Nullable; null and 2 both make isMyContact false.
     */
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

    public Contact(String jid, Long personId, String personName, String nickname, String remarkName, String email, String mobile, String groupId, String groupName, String placeName, Integer relation, String pinyin, String firstSpell, String nickPinyin, String nickFirstSpell) {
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

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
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
    /** 显示名：备注名、昵称、姓名依次取第一个非空的，都没有时取 jid 的用户部分；不为 null */
    /** 订单聊天里的称呼：有真实姓名时用它（对方是投标方，按姓名认人），否则同 getDisplayName */
    public String getDisplayNameForOrderchat() {
        // TextUtils.isEmpty treats null and an empty string alike; with personName "" and
        // remarkName "Ann" this falls through to getDisplayName and returns "Ann".
        if (!android.text.TextUtils.isEmpty(personName)) {
            return personName;
        }
        return getDisplayName();
    }

    public String getDisplayName() {
        // Order sets priority: remarkName null, nickname "bob" and personName "Robert" return
        // "bob"; jid decides only when all three are null or empty.
        if (!android.text.TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        if (!android.text.TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!android.text.TextUtils.isEmpty(personName)) {
            return personName;
        }
        return unnamed.ChatTypeUtils.prettyName(jid);
    }

    /** 洽谈（订单会话）里对投标人的称呼：实名优先（对方以投标人身份出现），没有时同 getDisplayName */
    /** 是我的联系人（单向我加了他，或互为联系人） */
    public boolean isMyContact() {
        // The null check must come first, since == against an int unboxes relation and a null
        // would throw; relation 2 (he added me) returns false.
        return relation != null && (relation == RELATION_HE_IS_MYCONTACT || relation == RELATION_MUTUAL);
    }

    @Override
    public Group getSearchGroup() {
        // GROUP_CONTACT is not declared in this class, so it comes from the Searchable interface.
        return GROUP_CONTACT;
    }

    @Override
    public String getSearchResultTitle() {
        return getDisplayName();
    }

    @Override
    public String getSearchResultIcon() {
        // The icon URL is derived from jid alone through AppConfig.getUseIconURL, not from any
        // name field.
        return unnamed.AppConfig.getUseIconURL(jid);
    }

    @Override
    public String getSearchResultContent() {
        // placeName is returned as stored and may be null.
        return placeName;
    }

    @Override
    public String getSearchResultURL() {
        // Builds the chat link with the same name as the search title, fetching IMManager's
        // singleton on each call.
        return com.fensaro.jf.mobile.manager.IMManager.getInstance().createChatURL(jid, getDisplayName());
    }
}
