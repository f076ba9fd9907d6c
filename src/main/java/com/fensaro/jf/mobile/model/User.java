/*
 * Login user record built on Certificate's user id and password, adding a chat jid, a numeric
 * person id, profile text and account counters held as strings. Static helpers convert between a
 * bare user id and a jid on the configured XMPP server, and fake() builds the user used while
 * nobody is logged in. toJSON and the Parcelable methods both go through fastjson, so a parcel
 * round trip keeps only what fastjson writes and reads back.
 */
package com.fensaro.jf.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import unnamed.AppConfig;

/**
 * 登录用户：凭证加上聊天 jid、个人 id（jfId）和资料、账户统计。以 JSON 存在偏好 "loginUser" 里。
 */
public class User extends Certificate implements Parcelable {

    /** 未登录时的假用户 id（JSecurityManager.getSecurityData 认得它） */
    public static final String FAKE_USER_ID = "__JF_FAKE_USER_ID__";

    private String jid;
    /**
     * A primitive long, so an unset person id reads as 0, never null.
     */
    private long personId;
    private String nickname;
    private String realname;
    private String email;
    private String mobile;
    private String voipAccount;
    private String mbids;
    private String morders;
    private String praised;
    private String allorders;
    private String earnings;

    /** 未登录时使用的假用户 */
    public static User fake() {
        User user = new User();
        user.setUserId(FAKE_USER_ID);
        user.setPassword("");
        // Built with assembleJidFromUserId, so the fake jid is FAKE_USER_ID, then @, then the
        // configured XMPP server.
        user.setJid(assembleJidFromUserId(FAKE_USER_ID));
        return user;
    }

    /** 用户 id 拼成聊天 jid（已经是 jid 的原样返回） */
    public static String assembleJidFromUserId(String userId) {
        // A null id, or one that already holds an @, is returned as is, so calling this twice
        // never doubles the domain.
        if (userId == null || userId.contains("@")) {
            return userId;
        }
        // Example: "abc" becomes "abc@" followed by AppConfig.getXmppserver().
        return userId + "@" + AppConfig.getXmppserver();
    }

    /** jid 的用户部分（@ 之前）；不是 jid 的原样返回 */
    public static String toUserIdFromJid(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        // Cuts at the first @: "abc@host/res" gives "abc", and "abc" with no @ comes back as is.
        return at >= 0 ? jid.substring(0, at) : jid;
    }

    public String toJSON() {
        return JSON.toJSONString(this);
    }

    /** 昵称，没有时真实姓名，再没有时用户 id */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty nickname falls through to
        // realname, and with both empty the user id is shown.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(realname)) {
            return realname;
        }
        return getUserId();
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getMbids() {
        return mbids;
    }

    public void setMbids(String mbids) {
        this.mbids = mbids;
    }

    public String getMorders() {
        return morders;
    }

    public void setMorders(String morders) {
        this.morders = morders;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }

    public String getAllorders() {
        return allorders;
    }

    public void setAllorders(String allorders) {
        this.allorders = allorders;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    // 在页面间传递（如登录过的账号列表）：以 JSON 写入
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole user goes in as one JSON string; flags are ignored, and CREATOR must read
        // exactly one string back.
        dest.writeString(toJSON());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // fastjson rebuilds the object through setters; a value that has only a getter, such
            // as displayName, is written by toJSON but dropped here.
            return JSON.parseObject(source.readString(), User.class);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
