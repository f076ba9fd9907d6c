package com.fensaro.jf.mobile.manager.conversation;

import com.fensaro.jf.mobile.manager.FakeManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ConversationDao;
import com.fensaro.jf.mobile.model.ConversationDelayQueue;
import com.fensaro.jf.mobile.model.ConversationGroup;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.message.UIMessage;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.rockerhieu.emojicon.EmojiconEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ArticleListEvent;
import unnamed.BaseManager;
import unnamed.CacheResetEvent;
import unnamed.ChatNameUtils;
import unnamed.ChatTypeUtils;
import unnamed.ContactsRefreshEvent;
import unnamed.DraftChangedEvent;
import unnamed.ConversationEvent;
import unnamed.ConversationReadyEvent;
import unnamed.KeyValueStore;
import unnamed.Logger;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;

/**
 * 会话列表：以会话 id（对方 jid、群聊房间、"_jf_" 开头的固定项）为键的索引，存在 CONVERSATION 表里。
 * 新消息（ConversationEvent 带 UIMessage）更新对应会话的最新内容、时间和未读数；群聊资料还没到时，
 * 消息先放进延迟队列，GroupchatManager 取到群聊后再处理。
 */
public class ConversationManager extends BaseManager {

    private static ConversationManager instance;

    private final Map<String, Conversation> index = new ConcurrentHashMap<String, Conversation>();
    private final ConversationDelayQueue delayQueue = new ConversationDelayQueue(100);
    private volatile String enteredRoom;
    private volatile boolean ready;

    public ConversationManager() {
        instance = this;
    }

    public static ConversationManager getInstance() {
        return instance;
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        load();
    }

    /** 从库里读出当前用户的全部会话 */
    private synchronized void load() {
        index.clear();
        for (Conversation c : dao().loadAll()) {
            index.put(c.getFromid(), c.postCreate());
        }
        ready = true;
        EventBus.getDefault().post(new ConversationReadyEvent(null));
    }

    private static ConversationDao dao() {
        return KeyValueStore.getInstance().getDaoSession().getConversationDao();
    }

    /** 会话 id -> 会话 */
    public Map<String, Conversation> getIndex() {
        return index;
    }

    /** 同 getIndex */
    public Map<String, Conversation> getConversations() {
        return index;
    }

    public ConversationDelayQueue getDelayQueue() {
        return delayQueue;
    }

    /** 会话列表已从库中读出 */
    public boolean isReady() {
        return ready;
    }

    /** 记下正在看的会话（离开时传 null）；正在看的会话不计未读、不发通知 */
    public void enter(String room) {
        enteredRoom = room;
        Conversation c = room == null ? null : index.get(room);
        if (c != null && c.getUnReadCount() != null && c.getUnReadCount() > 0) {
            c.setUnReadCount(0);
            dao().insertOrReplace(c);
        }
    }

    public boolean isEntered(String room) {
        return room != null && room.equals(enteredRoom);
    }

    /**
     * 群聊的会话：没有时以群主题建一个，按群的类别归类：会议在会议分类（会话在会议助手之下），订单会话在订单会话
     * 分类（parent 为 x 里订单的会话分组 groupJid），其余在消息页；已关闭的群改放在已关闭的群聊分类（会议同时
     * 留在会议分类）。群主题、类别或上级变了时改过来。
     */
    public Conversation createChatItem(Groupchat groupchat) {
        int catalog = groupchat.isSymposium() ? Conversation.CATALOG_MEETING
                : groupchat.isOrderChat() ? Conversation.CATALOG_ORDERTOPIC : Conversation.CATALOG_MAIN;
        if (groupchat.isClosed()) {
            catalog = catalog & ~Conversation.CATALOG_MAIN | Conversation.CATALOG_CLOSEDTOPIC;
        }
        String parent = groupchat.isOrderChat() ? groupchat.getXObject().optString("groupJid", null)
                : groupchat.isSymposium() ? SYMPOSIUM_HELPER : null;
        Conversation c = getOrCreate(groupchat.getName(), groupchat.getSubject(), catalog, parent);
        boolean helper = groupchat.isSymposium() && !SYMPOSIUM_HELPER.equals(c.getParent());
        if (helper || (groupchat.getSubject() != null && !groupchat.getSubject().equals(c.getTitle()))) {
            if (groupchat.getSubject() != null) {
                c.setTitle(groupchat.getSubject());
            }
            if (helper) {
                c.setParent(SYMPOSIUM_HELPER);
            }
            dao().insertOrReplace(c);
        }
        if (!Integer.valueOf(catalog).equals(c.getCatalog())) {
            c.setCatalog(catalog);
            dao().insertOrReplace(c);
        }
        return c;
    }

    /** 服务器同步来的会话分组（会议助手、"我的账户" 等固定项）：会话 id 为分组 jid，标题、地址、分类等取自 x */
    private synchronized void saveGroupItem(ConversationGroup group) {
        JSONObject x = group.getXObject();
        Conversation c = getOrCreate(group.getJid(), x.optString("title", group.getJid()), Conversation.CATALOG_NONE, null);
        c.setTitle(x.optString("title", c.getTitle()));
        c.setFixTitle(x.optString("fixTitle", null));
        c.setUrl(x.optString("url", c.getUrl()));
        c.setParent(x.optString("parent", null));
        c.setCatalog(x.optInt("catalog", Conversation.CATALOG_NONE));
        c.setDisplayMode(x.optInt("displayMode", Conversation.DISPLAYMODE_NUMBER));
        dao().insertOrReplace(c);
    }

    /** 单聊（或服务号、订阅号）的会话：没有时以对方名字（订阅号的名字）建一个；订阅号的在订阅号分类，其余在消息页 */
    public Conversation createChatItem(String jid) {
        boolean subscribe = SubscribeManager.isSubcribeMessage(jid);
        return getOrCreate(jid, ChatTypeUtils.isServiceChat(jid) ? ChatNameUtils.serviceChatName(jid)
                        : subscribe ? SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(jid)) : ChatNameUtils.userName(jid),
                subscribe ? Conversation.CATALOG_MYSUBSCRIBE : Conversation.CATALOG_MAIN, null);
    }

    private synchronized Conversation getOrCreate(String fromid, String title, int catalog, String parent) {
        Conversation c = index.get(fromid);
        if (c == null) {
            c = new Conversation(fromid);
            c.setTitle(title);
            c.setCatalog(catalog);
            c.setParent(parent);
            c.setGrade(Conversation.GRADE_NORMAL);
            c.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            c.setDisplayMode(Conversation.DISPLAYMODE_NUMBER);
            c.setUnReadCount(0);
            c.setDisplayTime(unnamed.TimeUtils.currentTimeMillis());
            c.setSortKey(c.getDisplayTime());
            c.setUrl(IMManager.getInstance().createChatURL(fromid, title));
            dao().insertOrReplace(c);
            index.put(fromid, c.postCreate());
        }
        return c;
    }

    /**
     * 同步来的会话分组、群聊资料（同步到的会议、订单会话）建（或更新、归类）其会话。新消息更新会话：最新内容、
     * 时间（还没有内容时总是更新）；不是自己发的、不在看的会话未读数加一
     */
    public void onEventBackgroundThread(ConversationEvent event) {
        if (event.getData() instanceof ConversationGroup) {
            saveGroupItem((ConversationGroup) event.getData());
        } else if (event.getData() instanceof Groupchat) {
            createChatItem((Groupchat) event.getData());
        }
        if (!(event.getData() instanceof UIMessage)) {
            return;
        }
        UIMessage message = (UIMessage) event.getData();
        String room = message.getRoom();
        try {
            String preview = message.getPreview();
            Conversation c;
            if (message.isGroupchat()) {
                Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
                if (groupchat == null) {
                    // 群聊资料到了再处理（GroupchatManager 取到后调用 getDelayQueue().process(room)）
                    delayQueue.put(room, message);
                    GroupchatManager.getInstance().tryRequestGroupchatDetail(room);
                    return;
                }
                c = createChatItem(groupchat);
            } else {
                c = createChatItem(room);
            }
            synchronized (this) {
                // 其间登录后的重新读取（load）换掉了索引里的会话时，更新新读出的那个
                c = index.containsKey(c.getFromid()) ? index.get(c.getFromid()) : c;
                if (c.getContent() == null || c.getDisplayTime() == null || message.getChatTime() == null || message.getChatTime() >= c.getDisplayTime()) {
                    c.setContent(preview);
                    c.setDisplayTime(message.getChatTime());
                    c.setSortKey(message.getChatTime());
                }
                if (!message.isLocal() && !isEntered(room)) {
                    c.setUnReadCount((c.getUnReadCount() == null ? 0 : c.getUnReadCount()) + 1);
                }
                dao().insertOrReplace(c);
            }
        } catch (Exception e) {
            Logger.e("ConversationManager.onEvent ConversationEvent error", e);
        }
    }

    /** 分类 catalog 中、属于分组 conversationGroupId（parent）的会话，按 sortKey 新的在前 */
    public List<Conversation> getIndexConversationsByCatalogAndConversationGroupId(int catalog, String conversationGroupId) {
        List<Conversation> result = new ArrayList<Conversation>();
        for (Conversation c : index.values()) {
            if (c.inCatalog(catalog) && conversationGroupId != null && conversationGroupId.equals(c.getParent())) {
                result.add(c);
            }
        }
        sortNewestFirst(result);
        return result;
    }

    /** 以 parentId 为 parent 的会话，按 sortKey 新的在前 */
    public List<Conversation> getIndexSubConversations(String parentId) {
        List<Conversation> result = new ArrayList<Conversation>();
        for (Conversation c : index.values()) {
            if (parentId != null && parentId.equals(c.getParent())) {
                result.add(c);
            }
        }
        sortNewestFirst(result);
        return result;
    }

    private static void sortNewestFirst(List<Conversation> list) {
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long ka = a.getSortKey() == null ? 0 : a.getSortKey();
                long kb = b.getSortKey() == null ? 0 : b.getSortKey();
                return ka < kb ? 1 : (ka == kb ? 0 : -1);
            }
        });
    }

    /** 分组会话的未读数记为其下各会话未读数之和（分组会话存在时），存库 */
    public void tagUnreadCountBySubConversations(String parentId) {
        Conversation group = parentId == null ? null : index.get(parentId);
        if (group == null) {
            return;
        }
        int sum = 0;
        for (Conversation c : getIndexSubConversations(parentId)) {
            sum += c.getUnReadCount() == null ? 0 : c.getUnReadCount();
        }
        group.setUnReadCount(sum);
        dao().insertOrReplace(group);
    }

    /** 进行中的会议：会议分类里、没有关闭的会话，新的在前 */
    public List<Conversation> getNormalSymposiums() {
        List<Conversation> result = new ArrayList<Conversation>();
        for (Conversation c : index.values()) {
            if (c.inCatalog(Conversation.CATALOG_MEETING) && !c.inCatalog(Conversation.CATALOG_CLOSEDTOPIC)) {
                result.add(c);
            }
        }
        sortNewestFirst(result);
        return result;
    }

    /** 会议助手的会话 id：会议群的会话以它为 parent */
    public static final String SYMPOSIUM_HELPER = "_jf_symposium_helper";

    /** 群发助手的会话 id */
    public static final String MASS_SEND_HELPER = "_jf_masssend";

    /** 群发后更新（没有时新建）群发助手会话：最新内容为 preview，时间为现在 */
    public synchronized Conversation createMassSendHelperItem(String preview) {
        Conversation c = getOrCreate(MASS_SEND_HELPER, "群发助手", Conversation.CATALOG_MAIN, null);
        long now = unnamed.TimeUtils.currentTimeMillis();
        c.setContent(preview);
        c.setDisplayTime(now);
        c.setSortKey(now);
        dao().insertOrReplace(c);
        return c;
    }

    /**
     * 聊天页输入框里没发出的文字存为该会话的草稿：纯文字、带 @提到 的 Editable，以及 @提到 的 JSON
     * （[{showText, userJid}]，重启后 Conversation.getEditableDraft 据此恢复）。没有该会话时不存。
     */
    public void onEvent(DraftChangedEvent event) {
        Conversation c = index.get(event.getRoom());
        if (c == null) {
            return;
        }
        CharSequence text = event.getDraft() == null ? "" : event.getDraft();
        Editable editable = new SpannableStringBuilder(text);
        JSONArray spans = new JSONArray();
        for (EmojiconEditText.AtSpan span : editable.getSpans(0, editable.length(), EmojiconEditText.AtSpan.class)) {
            try {
                spans.put(new JSONObject().put("showText", span.getShowText()).put("userJid", span.getUserJid()));
            } catch (JSONException e) {
                Logger.e("ConversationManager.onEvent DraftChangedEvent error", e);
            }
        }
        c.setDraft(text.toString());
        c.setEditableDraft(editable);
        c.setEditableDraftString(spans.length() > 0 ? spans.toString() : null);
        dao().insertOrReplace(c);
    }

    /** 登录后换成该用户的会话 */
    /** 只在“会话”范围里搜：标题含关键字的会话；关键字为空时按请求列出全部或不列 */
    public void onEventAsync(SearchRequestEvent event) {
        if (event.getScrop() != Searchable.GROUP_CONVERSATION.getId()) {
            return;
        }
        String keyword = event.getKeyword();
        boolean all = keyword == null || keyword.length() == 0;
        List<Conversation> result = new ArrayList<Conversation>();
        if (!all || event.isSearchAllWhenEmpty()) {
            for (Conversation c : index.values()) {
                if (all || (c.getTitle() != null && c.getTitle().contains(keyword))) {
                    result.add(c);
                }
            }
        }
        EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CONVERSATION, result)));
    }

    public void onEventBackgroundThread(ContactsRefreshEvent event) {
        load();
    }

    /** 打开会话的聊天页（订阅号历史消息、会议聊天） */
    public void onEventMainThread(ArticleListEvent event) {
        Conversation c = event.getConversation();
        if (c != null) {
            unnamed.Navigator.go(IMManager.getInstance().createChatURL(c.getFromid(), c.getTitle()), c.getTitle());
        }
    }

    @Override
    public void onEvent(CacheResetEvent event) {
        index.clear();
        enteredRoom = null;
        ready = false;
    }

    /** 本地图标：固定会话（"_jf_" 开头）用应用内的图标资源 id；其他为 null */
    public static Integer getLocalIcon(String fromid) {
        return getLocalFixIcon(fromid);
    }

    /** 固定会话的图标：登录后的 "_jf_xxx" 与未登录的 "_jf_fake_xxx" 用同一图标 */
    public static Integer getLocalFixIcon(String fromid) {
        if (fromid == null || !fromid.startsWith("_jf_")) {
            return null;
        }
        return FakeManager.getLocalFixIcon(fromid.startsWith("_jf_fake_") ? fromid : "_jf_fake_" + fromid.substring(4));
    }
}
