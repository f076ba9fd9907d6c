/*
 * Search hit for one conversation, filled through setters and read only through the Searchable
 * methods; room decides title and icon, and keyword is passed on to the result URL.
 */
package com.fensaro.jf.mobile.model;

import com.fensaro.jf.mobile.manager.IMManager;

import unnamed.AppConfig;
import unnamed.ChatNameUtils;
import unnamed.ChatTypeUtils;

/**
 * 聊天记录搜索结果中的一个会话：命中条数、最后一条命中的内容与时间。
 */
public class ChatMessageSearchResult implements Searchable {

    private String room;
    private String keyword;
    private int totalCount;
    private String lastContent;
    private Long chatTime;

    public void setRoom(String room) {
        this.room = room;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setChatTime(Long chatTime) {
        this.chatTime = chatTime;
    }

    @Override
    public Group getSearchGroup() {
        return GROUP_CHATMSG;
    }

    @Override
    public String getSearchResultTitle() {
        // Branches on ChatTypeUtils.isGroupchat(room): a group room gets the group subject, any
        // other room the user name.
        return ChatTypeUtils.isGroupchat(room) ? ChatNameUtils.groupchatSubjet(room) : ChatNameUtils.userName(room);
    }

    @Override
    public String getSearchResultIcon() {
        return ChatTypeUtils.isGroupchat(room) ? AppConfig.getGeneralUseIconURL(room) : AppConfig.getUseIconURL(room);
    }

    /** 只命中一条时显示那条内容，多条时显示条数 */
    @Override
    public String getSearchResultContent() {
        // totalCount 0 or 1 shows lastContent; 3 gives "3条相关的聊天记录".
        return totalCount <= 1 ? lastContent : totalCount + "条相关的聊天记录";
    }

    @Override
    public String getSearchResultURL() {
        // Room and keyword both go into the URL built by IMManager; keyword is used nowhere else.
        return IMManager.getInstance().createChatmsgSearchURL(room, keyword);
    }
}
