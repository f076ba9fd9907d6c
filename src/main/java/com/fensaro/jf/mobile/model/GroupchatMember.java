/*
 * Holds one row of GROUPCHAT_MEMBER, linking a user jid and nickname to a room jid;
 * Groupchat.getChatMembers loads these rows by matching roomJid to the chat's name.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "GROUPCHAT_MEMBER".
 */
public class GroupchatMember implements java.io.Serializable {

    /**
     * Null until the row is inserted; GroupchatMemberDao then writes the new row id here.
     */
    private Long id;
    /**
     * Must equal the owning Groupchat's name for getChatMembers to find this row.
     */
    private String roomJid;
    private String userJid;
    private String nickname;

    public GroupchatMember() {
    }

    public GroupchatMember(Long id) {
        this.id = id;
    }

    public GroupchatMember(Long id, String roomJid, String userJid, String nickname) {
        this.id = id;
        this.roomJid = roomJid;
        this.userJid = userJid;
        this.nickname = nickname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // CUSTOM

}
