/*
 * Holds one row of the TOPIC table, keyed by name, plus some state that is not stored. The DAO
 * fills the columns through the eleven-argument constructor and then calls __setDaoSession when it
 * attaches the entity. That call enables delete, update and refresh, and the lazy member query in
 * getChatMembers. The type and status codes are compared with the constants to classify the chat,
 * and the x column is read as JSON for order and meeting details. The Searchable methods turn the
 * chat into a search result, and order chats get their own group.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * greenDAO entity of table "TOPIC".
 */
public class Groupchat implements java.io.Serializable, Cloneable, Searchable {

    /** type: 讨论组 */
    public static final String TYPE_TOPIC = "1";
    /** type: 会议 (IMManager.quitGroupchat, GroupchatManager.getOrderSymposiums) */
    public static final String TYPE_SYMPOSIUM = "2";
    /** type: 订单会话 (kept by GroupchatManager on a full sync) */
    public static final String TYPE_ORDER = "3";
    /** status: 已关闭 */
    public static final String STATUS_CLOSED = "0";


    private String name;
    private String subject;
    private String description;
    private String owner;
    private String type;
    private String status;
    private Integer maxusers;
    private Boolean membersOnly;
    private Long creationDate;
    private String presenter;
    /**
     * Free-form JSON text; getXObject parses it again on every call, so callers reading several
     * keys should keep the returned object.
     */
    private String x;

    /** 成员 jid（不存库；建群、加人时由界面填，读成员表时由 GroupchatManager 填） */
    private LinkedList<String> chatMemberJids;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupchatDao myDao;

    /**
     * Cached result of getChatMembers; null means not loaded yet, and resetChatMembers or clone
     * set it back to null so the next read queries again.
     */
    private List<GroupchatMember> chatMembers;

    public Groupchat() {
    }

    public Groupchat(String name) {
        this.name = name;
    }

    public Groupchat(String name, String subject, String description, String owner, String type, String status, Integer maxusers, Boolean membersOnly, Long creationDate, String presenter, String x) {
        this.name = name;
        this.subject = subject;
        this.description = description;
        this.owner = owner;
        this.type = type;
        this.status = status;
        this.maxusers = maxusers;
        this.membersOnly = membersOnly;
        this.creationDate = creationDate;
        this.presenter = presenter;
        this.x = x;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getMaxusers() {
        return maxusers;
    }

    public void setMaxusers(Integer maxusers) {
        this.maxusers = maxusers;
    }

    public Boolean getMembersOnly() {
        return membersOnly;
    }

    public void setMembersOnly(Boolean membersOnly) {
        this.membersOnly = membersOnly;
    }

    /** 建群页面按服务器的写法给 "1"/"0" */
    public void setMembersOnly(String membersOnly) {
        // Any value other than exactly "1", including null, stores false, so this overload never
        // leaves the field null.
        this.membersOnly = "1".equals(membersOnly);
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    /** 建群页面给毫秒数的字符串 */
    public void setCreationDate(String creationDate) {
        // Null or empty becomes null, and a string such as "1500" becomes 1500L; a non-numeric
        // string makes Long.valueOf throw NumberFormatException.
        this.creationDate = creationDate == null || creationDate.length() == 0 ? null : Long.valueOf(creationDate);
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupchatMember> getChatMembers() {
        if (chatMembers == null) {
            // With no session there is nothing to query, so an empty list is cached. Attaching a
            // session later does not replace it until resetChatMembers is called.
            if (daoSession == null) {
                // 还没存库的新群（建群页面里拼的）：成员从空表开始
                chatMembers = new ArrayList<GroupchatMember>();
                return chatMembers;
            }
            // The query runs outside the lock and matches member rows whose RoomJid equals this
            // chat's name, which is the primary key.
            List<GroupchatMember> chatMembersNew = daoSession.getGroupchatMemberDao().queryBuilder()
                    .where(GroupchatMemberDao.Properties.RoomJid.eq(name)).list();
            synchronized (this) {
                // Checks again under the lock so that, when two callers race, the first stored
                // list wins and both return that same instance.
                if (chatMembers == null) {
                    chatMembers = chatMembersNew;
                }
            }
        }
        return chatMembers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChatMembers() {
        chatMembers = null;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the GroupchatDao for delete, update and refresh; passing null detaches the
        // entity, and those three methods then throw DaoException.
        myDao = daoSession != null ? daoSession.getGroupchatDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // CUSTOM
    public LinkedList<String> getChatMemberJids() {
        return chatMemberJids;
    }

    public void setChatMemberJids(List<String> chatMemberJids) {
        // Copies into a new LinkedList, so later changes to the caller's list do not show here;
        // null stays null.
        this.chatMemberJids = chatMemberJids == null ? null : new LinkedList<String>(chatMemberJids);
    }

    /** 当前用户在群成员里 */
    public boolean containsSelf() {
        com.fensaro.jf.mobile.model.User me = com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser();
        // Reads chatMemberJids, not the member table. It is false when nobody is logged in or the
        // jids were never set, even if stored member rows include the user.
        return me != null && chatMemberJids != null && chatMemberJids.contains(me.getJid());
    }

    /** 订单会话中当前用户是发单方（雇主）：x 里的 bider 是投标方，不是自己 */
    public boolean isEmployer() {
        // Non-order chats are never employer chats. optString returns an empty string when bider
        // is missing, so a user with a non-empty jid then counts as employer.
        return isOrderChat() && !com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser().getJid()
                .equals(getXObject().optString("bider"));
    }

    /** 浅拷贝（成员列表、会话不随之复制） */
    @Override
    public Groupchat clone() throws CloneNotSupportedException {
        Groupchat g = (Groupchat) super.clone();
        // super.clone copies every field by reference; only the member cache is cleared, so the
        // copy queries its members again on first access.
        g.chatMembers = null;
        return g;
    }
    public boolean isTopic() {
        return TYPE_TOPIC.equals(type);
    }

    public boolean isOrderChat() {
        return TYPE_ORDER.equals(type);
    }

    public boolean isSymposium() {
        return TYPE_SYMPOSIUM.equals(type);
    }

    public boolean isClosed() {
        return STATUS_CLOSED.equals(status);
    }

    /** x 的 JSON 对象；x 为空或不是 JSON 时为空对象 */
    public org.json.JSONObject getXObject() {
        return unnamed.JsonParser.parseObjectOrEmpty(x);
    }

    /** 会议尚未开始：x 中的 startTime 还在当前时间之后 */
    public boolean isSymposiumUnstarted() {
        // A missing startTime defaults to 0, so with a positive current time such a meeting counts
        // as started.
        return isSymposium() && getXObject().optLong("startTime", 0) > unnamed.TimeUtils.currentTimeMillis();
    }

    @Override
    public Group getSearchGroup() {
        // Order chats go to GROUP_ORDERCHAT; every other type, including null, goes to
        // GROUP_GROUPCHAT.
        return isOrderChat() ? GROUP_ORDERCHAT : GROUP_GROUPCHAT;
    }

    @Override
    public String getSearchResultTitle() {
        return subject;
    }

    @Override
    public String getSearchResultIcon() {
        // The icon URL is built from the room name, not from the subject.
        return unnamed.AppConfig.getGeneralUseIconURL(name);
    }

    @Override
    public String getSearchResultContent() {
        return description;
    }

    @Override
    public String getSearchResultURL() {
        // Builds the chat link from the room name and subject through the IMManager singleton.
        return com.fensaro.jf.mobile.manager.IMManager.getInstance().createChatURL(name, subject);
    }
}
