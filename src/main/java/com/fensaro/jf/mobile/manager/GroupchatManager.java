/*
 * Keeps the local database of group chats and conversation groups in step with the server over
 * HTTP, publishes the changes on the EventBus and answers keyword searches from the stored rows.
 * The main path is requestGroupchatAndConversationGroups. It fetches everything changed since a
 * stored timestamp and stores rooms through updateGoupchat2DB, which keeps the underscore-prefixed
 * x keys. For a per-room request it also stores members through updateMemberList. It then posts a
 * GroupchatListEvent, which onEvent(GroupchatListEvent) turns into ConversationEvent or
 * GroupchatClosedEvent. Static pendingDetailRequests stops duplicate detail fetches per room, and
 * runningRequestKeys with fullSyncPending stops duplicate list requests. lastRequestFailed drives
 * a retry on DayChangedEvent. getInstance only works once the constructor has run.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ConversationGroup;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatDao;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.fensaro.jf.mobile.model.GroupchatMemberDao;
import com.fensaro.jf.mobile.model.OrderMeeting;
import com.fensaro.jf.mobile.model.OrderMeetingDao;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.CacheResetEvent;
import unnamed.ChatTypeUtils;
import unnamed.ConversationEvent;
import unnamed.DayChangedEvent;
import unnamed.GroupDismissedEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.GroupchatDeletedEvent;
import unnamed.GroupchatFetchTask;
import unnamed.GroupchatCallbackFetchTask;
import unnamed.GroupchatDetailCallable;
import unnamed.GroupchatDetailTask;
import unnamed.GroupchatListEvent;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.KeyValueStore;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.ManagerChangedEvent;
import unnamed.Navigator;
import unnamed.RequestCallback;
import unnamed.ConversationsRequestTask;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.ServerException;
import unnamed.StringUtils;
import unnamed.SyncStateEvent;

public class GroupchatManager extends BaseManager {

    /**
     * KeyValueStore key for the server timestamp of the last successful list sync; a missing or
     * non-numeric value is read as 0, which makes the next request a full sync.
     */
    public static final String REQUESTGROUPCHATANDCHATGROUPS_TIME_KEY = "GroupchatManager.requestGroupchatAndChatGroupsTime";

    /**
     * Assigned by the constructor, so getInstance returns null until an instance exists and
     * afterwards returns the most recently constructed one.
     */
    private static GroupchatManager instance;

    /**
     * One Future per room JID for a detail request in flight. requestGroupchatDetail shares it
     * between concurrent callers and removes it when done, and getGroupchat checks it so it does
     * not schedule another fetch.
     */
    private static Map<String, Future<Groupchat>> pendingDetailRequests = Collections.synchronizedMap(new HashMap<String, Future<Groupchat>>());
    /**
     * Keys of list requests in progress: the jid, or a fixed name for the global request. The set
     * is also the lock that guards itself and fullSyncPending.
     */
    private static Set<String> runningRequestKeys = new HashSet<String>();


    /**
     * Set true when a list request throws and false when one succeeds; onEvent(DayChangedEvent)
     * reads it to decide whether to retry.
     */
    private boolean lastRequestFailed = false;
    /**
     * True while a full sync runs. While it is set, every other list request returns at once,
     * though its callback still fires from the finally block.
     */
    private boolean fullSyncPending = false;

    public GroupchatManager() {
        instance = this;
    }

    public static GroupchatManager getInstance() {
        return instance;
    }


    /**
     * forced is true, so a background fetch is scheduled even when the room is already stored,
     * unless a detail request is pending; the returned stored row is ignored.
     */
    public void refreshMembers(String roomJid) {
        getGroupchat(roomJid, true);
    }

    @Override
    public void onEvent(final CacheResetEvent event) {
        super.onEvent(event);
    }


    /**
     * Runs on an EventBus background thread and starts the global incremental list request;
     * failures are only logged here, since the request itself sets lastRequestFailed.
     */
    public void onEventAsync(LightAppRefreshEvent event) {
        try {
            requestGroupchatAndConversationGroups(null);
        } catch (ServerException e) {
            Logger.e("GroupchatManager.onEventAsync error", e);
        }
    }

    /**
     * Older list endpoint with its own timestamp key. It overwrites changed rooms, deletes the
     * listed keys, saves the new timestamp and posts ManagerChangedEvent. Every exception is
     * caught and logged, so a failure leaves the old timestamp in place.
     */
    public void fetchGroupchatList() {
        KeyValueStore instance = KeyValueStore.getInstance();
        String serverTime = instance.getV("GroupchatManager.gourpchatListUpdateTime");
        // -1 is sent when nothing numeric is stored under the key.
        long gmt2 = StringUtils.isNumeric(serverTime) ? Long.parseLong(serverTime) : -1;
        String httpPath = AppConfig.getChatListURL(gmt2);
        try {
            HttpRequest hr = HttpRequest.get(httpPath);
            int code = hr.code();
            String body = hr.body();
            if (AppConfig.isDebug()) {
                Logger.d("GroupchatManager.fetchGroupchatList url:" + hr);
                Logger.d("GroupchatManager.fetchGroupchatList code:" + code);
                Logger.d("GroupchatManager.fetchGroupchatList body:" + body);
            }
            if (code == 200) {
                JSONObject root = new JSONObject(body);
                int resultcode = root.getInt("resultcode");
                if (resultcode != 0) {
                    throw new ServerException("resultcode incorrect:" + resultcode);
                }

                JSONObject data = root.getJSONObject("data");
                int sync = data.optInt("sync");
                // A sync value of -1 marks a full list; optInt gives 0 when the field is absent,
                // so an absent field means incremental.
                boolean isSync = (-1 == sync);
                JSONArray update = data.getJSONArray("update");
                JSONArray delete = data.getJSONArray("delete");


                List<Groupchat> groupchatList = JsonParser.parseListData(update.toString(), Groupchat.class);
                EventBus eventBus = EventBus.getDefault();
                for (Groupchat groupchat1 : groupchatList) {
                    // The owner arrives Base64-encoded and is decoded before storing.
                    groupchat1.setOwner(StringUtils.decodeBase64(groupchat1.getOwner()));
                    // notify the view if a conversation with this groupchat is open
                    if (ConversationManager.getInstance().getIndex().containsKey(groupchat1.getName())) {
                        eventBus.post(new ConversationEvent(groupchat1));
                    }

                }
                GroupchatDao groupchatDao2 = getGroupchatDao2();
                if (isSync) {
                    // On a full list, every TOPIC row except type "3" is wiped before the insert,
                    // so rooms missing from the list disappear locally while type "3" rows
                    // survive.
                    groupchatDao2.getDatabase().execSQL("DELETE FROM TOPIC WHERE TYPE !=?", new Object[]{"3"});
                }
                // Rows with the same key are overwritten whole in one transaction, without the
                // underscore-key merge that updateGoupchat2DB does.
                groupchatDao2.insertOrReplaceInTx(groupchatList);
                List<String> deleteList = new ArrayList<String>(delete.length());
                // Each delete entry is a room key removed in one transaction.
                if (delete.length() > 0) {
                    for (int i = 0, l = delete.length(); i < l; i++) {
                        String string = delete.getString(i);
                        deleteList.add(string);
                    }
                    getGroupchatDao2().deleteByKeyInTx(deleteList);
                }
                // The timestamp is saved only after all writes succeed; a missing timestamp makes
                // getString throw, which is caught and keeps the old value.
                instance.updateKV("GroupchatManager.gourpchatListUpdateTime", root.getString("timestamp"));
                eventBus.post(new ManagerChangedEvent(GroupchatManager.class.getName()));
            } else {
                Logger.e(String.format("GroupchatManager.fetchGroupchatList resopnseCode=%s", code));
            }
        } catch (Exception e) {
            Logger.e("GroupchatManager.fetchGroupchatList error", e);
        }
    }

    /**
     * Every room read and write in this class goes through this DAO from the shared session.
     */
    private static GroupchatDao getGroupchatDao2() {
        return KeyValueStore.getInstance().getDaoSession().getGroupchatDao();
    }

    public Groupchat getGroupchat(String roomJid) {
        return getGroupchat(roomJid, false);
    }

    /**
     * Returns the stored row right away. The result is null if ChatTypeUtils does not see a
     * groupchat JID or nothing is stored. When the row is missing or forced is true, a
     * GroupchatFetchTask is queued unless a detail Future for the room is pending.
     */
    public Groupchat getGroupchat(String roomJid, boolean forced) {
        Groupchat groupchat = null;
        if (ChatTypeUtils.isGroupchat(roomJid)) {
            groupchat = getGroupchatDao2().load(roomJid);
            if (forced || groupchat == null) {
                boolean requestGroupchatDetail = !pendingDetailRequests.containsKey(roomJid);
                if (requestGroupchatDetail) {
                    Logger.d("no callBack groupchat not exist in db,fetch from server:" + roomJid);
                    App.getThreadPool().execute(new GroupchatFetchTask(this, roomJid));
                }
            }
        }
        return groupchat;
    }

    /**
     * Same lookup as the overload above; the callback is handed to the queued task and is not
     * called here.
     */
    public Groupchat getGroupchat(String roomJid, boolean forced, RequestCallback requestCallback) {
        Groupchat groupchat = null;
        if (ChatTypeUtils.isGroupchat(roomJid)) {
            groupchat = getGroupchatDao2().load(roomJid);
            if (forced || groupchat == null) {
                boolean requestGroupchatDetail = !pendingDetailRequests.containsKey(roomJid);
                if (requestGroupchatDetail) {
                    Logger.d("with callback groupchat not exist in db,fetch from server:" + roomJid);
                    App.getThreadPool().execute(new GroupchatCallbackFetchTask(this, roomJid, requestCallback));
                }
            }
        }
        return groupchat;
    }


    public void requestGroupchatAndConversationGroups(String jid, RequestCallback requestCallback) throws ServerException {

        // Example: jid "r1" gives key "r1", while null or "" gives the fixed name. A global
        // request and a per-room request can therefore run together, but two with the same key
        // cannot.
        String requestKey = jid;
        if (TextUtils.isEmpty(jid)) {
            requestKey = "requestGroupchatAndConversationGroups";
        }
        SyncStateEvent syncStateEvent = null;
        boolean started = false;
        boolean fullSync = false;
        try {

            long gmt = -1;
            // Check and registration happen under one lock, so two threads cannot both start the
            // same key.
            synchronized (runningRequestKeys) {
                // Returning here inside try leaves started false, so finally removes no key, but
                // it still invokes the callback.
                if (fullSyncPending) {
                    return;
                }
                String lastUpdateGMT = KeyValueStore.getInstance().getV(REQUESTGROUPCHATANDCHATGROUPS_TIME_KEY);
                // Example: a stored "1699" gives 1699 and an incremental request; a missing value
                // gives 0.
                gmt = StringUtils.isNumeric(lastUpdateGMT) ? Long.parseLong(lastUpdateGMT) : 0;

                if (runningRequestKeys.contains(requestKey)) {
                    return;
                } else {
                    runningRequestKeys.add(requestKey);
                    started = true;
                }

                // A gmt of 0 or less means a full sync; the flag makes concurrent requests return
                // at the check above until finally clears it.
                if (gmt <= 0) {
                    fullSyncPending = true;
                    fullSync = true;
                }
            }


            if (fullSync) {
                syncStateEvent = new SyncStateEvent();
            }


            // Posted sticky so subscribers that register later still see the sync in progress;
            // finally re-posts the same object marked complete.
            if (syncStateEvent != null) {
                EventBus.getDefault().postSticky(syncStateEvent);
            }


            String httpPath = AppConfig.getChatListURL_v2(gmt, jid);
            HttpRequest hr = HttpRequest.get(httpPath);
            int code = hr.code();
            String body = hr.body();
            if (AppConfig.isDebug()) {
                Logger.d("GroupchatManager.requestGroupchatAndConversationGroups url:" + hr);
                Logger.d("GroupchatManager.requestGroupchatAndConversationGroups code:" + code);
                Logger.d("GroupchatManager.requestGroupchatAndConversationGroups body:" + body);
            }

            // Thrown here and caught below, which marks the failure and rethrows it wrapped.
            if (code != 200) {
                throw new ServerException("code is incorrect:" + code);
            }

            // The event carries the target jid and the gmt used; onEvent(GroupchatListEvent)
            // treats a lastRequestTime of 0 or less as a full sync.
            GroupchatListEvent groupchatListEvent = new GroupchatListEvent();
            groupchatListEvent.setTargetId(jid);
            groupchatListEvent.setLastRequestTime(gmt);

            JSONObject root = new JSONObject(body);
            int resultcode = root.getInt("resultcode");
            if (resultcode != 0) {
                throw new ServerException("resultcode is incorrect:" + resultcode);
            }


            JSONObject data = root.getJSONObject("data");

            // optJSONArray returns null when the field is absent; each group is then stored with
            // its own insertOrReplace, not in one transaction.
            JSONArray chatGroups = data.optJSONArray("groups");

            if (chatGroups != null && chatGroups.length() > 0) {
                List<ConversationGroup> conversationGroups = JsonParser.parseListData(chatGroups.toString(), ConversationGroup.class);
                groupchatListEvent.setConversationGroups(conversationGroups);
                for (ConversationGroup conversationGroup : conversationGroups) {
                    KeyValueStore.getInstance().getDaoSession().getConversationGroupDao().insertOrReplace(conversationGroup);
                }
            }

            JSONArray groupchats = data.optJSONArray("rooms");

            if (groupchats != null && groupchats.length() > 0) {
                List<Groupchat> groupchatList = JsonParser.parseListData(groupchats.toString(), Groupchat.class);
                groupchatListEvent.setGroupchats(groupchatList);

                for (int m = 0; m < groupchatList.size(); m++) {
                    Groupchat groupchat = groupchatList.get(m);
                    // Decode the owner before the merge-and-store, so the stored row has the plain
                    // value.
                    groupchat.setOwner(StringUtils.decodeBase64(groupchat.getOwner()));
                    updateGoupchat2DB(groupchat);
                    // Members are parsed only for a per-room request whose jid is a groupchat. The
                    // m-th JSON object is paired with the m-th parsed room, so this relies on
                    // parseListData keeping order and count.
                    boolean getMembersUrl = !TextUtils.isEmpty(jid) && ChatTypeUtils.isGroupchat(jid);
                    //get member list
                    if (getMembersUrl) {
                        JSONObject member1 = groupchats.optJSONObject(m);
                        JSONArray members = member1.optJSONArray("members");
                        updateMemberList(members, groupchat);
                    }

                }

            }


            // Posted before the deletions below are applied and before the new timestamp is saved.
            EventBus.getDefault().post(groupchatListEvent);

            JSONArray delete = data.optJSONArray("delete");


            if (delete != null && delete.length() > 0) {
                for (int i = 0; i < delete.length(); i++) {
                    String room = delete.getString(i);
                    // The dismissal event is posted before the row is deleted; the key decides
                    // which DAO the deletion goes to.
                    EventBus.getDefault().post(new GroupDismissedEvent(room));
                    if (ChatTypeUtils.isConversationGroup(room)) {
                        KeyValueStore.getInstance().getDaoSession().getConversationGroupDao().deleteByKey(room);
                    } else {
                        getGroupchatDao2().deleteByKey(room);
                    }
                }
            }

            // optLong gives 0 when the timestamp is absent, and saving "0" makes the next request
            // a full sync.
            long newUpdateGMT = root.optLong("timestamp");
            KeyValueStore.getInstance().updateKV(REQUESTGROUPCHATANDCHATGROUPS_TIME_KEY, "" + newUpdateGMT);
            lastRequestFailed = false;
        } catch (Exception e) {
            // Any failure, including JSON and database errors, marks the failure and rethrows it
            // as ServerException; the timestamp is unchanged, so the next request starts from the
            // same point.
            lastRequestFailed = true;
            Logger.e("GroupchatManager.requestGroupchatAndConversationGroups error", e);
            throw new ServerException(e);
        } finally {
            // Only the caller that registered the key removes it, so an early return cannot
            // release a key another thread holds.
            if (started) {
                synchronized (runningRequestKeys) {
                    runningRequestKeys.remove(requestKey);
                    if (fullSync) {
                        fullSyncPending = false;
                    }
                }
            }

            if (syncStateEvent != null) {
                EventBus.getDefault().postSticky(syncStateEvent.setComplete(true));
            }

            // The callback runs on every exit path: success, failure and both early returns.
            if (requestCallback != null) {
                requestCallback.onRequestFinished();
            }
        }
    }

    public void requestGroupchatAndConversationGroups(String jid) throws ServerException {
        requestGroupchatAndConversationGroups(jid, null);
    }

    public Groupchat requestGroupchatDetail(final String roomJid) throws ServerException {
        return requestGroupchatDetail(roomJid, null);
    }

    /**
     * Blocks the calling thread until the detail callable finishes; concurrent callers for the
     * same room wait on one shared Future.
     */
    public Groupchat requestGroupchatDetail(final String roomJid, final RequestCallback requestCallback) throws ServerException {

        Future<Groupchat> groupchatFuture = null;
        // Lookup and insertion happen under the map lock, so only one callable is submitted per
        // room at a time.
        synchronized (pendingDetailRequests) {
            if (pendingDetailRequests.containsKey(roomJid)) {
                groupchatFuture = pendingDetailRequests.get(roomJid);
            } else {
                groupchatFuture = App.getThreadPool().submit(new GroupchatDetailCallable(this, roomJid));
                pendingDetailRequests.put(roomJid, groupchatFuture);
            }
        }

        try {
            // Blocks until done; an execution failure or interruption is logged and wrapped in
            // ServerException.
            return groupchatFuture.get();
        } catch (Exception e) {
            Logger.e("GroupchatManager.requestGroupchatDetail error", e);
            throw new ServerException(e);
        } finally {
            synchronized (pendingDetailRequests) {
                // Removes the entry only if it still holds this Future. A later caller whose entry
                // was already removed does not drop a newer Future for the same room.
                if (pendingDetailRequests.get(roomJid) == groupchatFuture) {
                    pendingDetailRequests.remove(roomJid);
                }
            }

            if (requestCallback != null) {
                requestCallback.onRequestFinished();
            }
        }


    }

    /**
     * Builds member rows from Base64 member strings. Each nickname comes from the local contact or
     * from prettyName, and unknown members are queued for batched name lookups. The room's stored
     * members are then replaced and its member JID list is set. A null array does nothing.
     */
    private void updateMemberList(JSONArray members, Groupchat groupchat) throws JSONException {
        if (members != null) {

            List<GroupchatMember> groupchatMembers = new ArrayList<GroupchatMember>(members.length());
            Map<String, GroupchatMember> groupchatMemberMap = new HashMap<String, GroupchatMember>();
            ContactsManager contactsManager = ContactsManager.getInstance();

            Set<String> needsSync = new HashSet<String>();
            List<String> chatMember = new ArrayList<String>(members.length());
            for (int i = 0, ml = members.length(); i < ml; i++) {
                GroupchatMember groupchatMember = new GroupchatMember();
                groupchatMember.setRoomJid(groupchat.getName());
                groupchatMember.setUserJid(StringUtils.decodeBase64(members.getString(i)));
                Contact contact = contactsManager.getDBContactByJid(groupchatMember.getUserJid());
                if (contact != null) {
                    groupchatMember.setNickname(contact.getDisplayName());
                } else {
                    groupchatMember.setNickname(ChatTypeUtils.prettyName(groupchatMember.getUserJid()));
                    // Members without a local contact are collected for the batched name lookup
                    // below.
                    needsSync.add(members.getString(i));
                }


                groupchatMembers.add(groupchatMember);
                // Keyed by user jid, so lookup results can rename the same objects that are
                // already in groupchatMembers.
                groupchatMemberMap.put(groupchatMember.getUserJid(), groupchatMember);
                chatMember.add(groupchatMember.getUserJid());
                if (AppConfig.isDebug()) {
                    Logger.d("member:" + groupchatMember.getUserJid());
                }

            }


            Iterator<String> iterator = needsSync.iterator();
            // 多个多个联系人同步
            final int MAX = 15;
            Set<String> jids = new HashSet<String>();
            while (iterator.hasNext()) {
                jids.add(iterator.next());
                // A batch is sent when the set exceeds MAX, which means 16 entries, or at the last
                // element. Example: 40 unknown members give batches of 16, 16 and 8.
                if (jids.size() > MAX || !iterator.hasNext()) {
                    try {
                        List<Contact> contacts = contactsManager.requestUserNames(jids);
                        for (Contact contact : contacts) {
                            GroupchatMember groupchatMember = groupchatMemberMap.get(contact.getJid());
                            if (groupchatMember != null) {
                                groupchatMember.setNickname(contact.getDisplayName());
                            }

                        }
                    } catch (Exception e) {
                        Logger.e("GroupchatManager.call error", e);
                    } finally {
                        jids.clear();
                    }
                }
            }

            // Stored after the lookups, so the saved nicknames include the names that were
            // resolved.
            updateMembers2DB(groupchat, groupchatMembers);
            groupchat.setChatMemberJids(chatMember);
        }
    }

    /**
     * Takes the edited room and compares it with a refreshed clone of the stored one through
     * XMPPManager, then stores the edited room and its members. Any exception is logged and
     * rethrown as ServerException.
     */
    public void updateGroupchat(Groupchat groupchat) throws ServerException {

        try {

            Groupchat origin = getGroupchat(groupchat.getName()).clone();

            // Reload the clone from the database and reload its full member list, so origin
            // reflects the stored state.
            origin.refresh();
            origin.resetChatMembers();
            origin.getChatMembers();//load all members


            // When the limit is null or not positive, both objects get the configured default.
            if (origin.getMaxusers() == null || origin.getMaxusers() <= 0) {
                origin.setMaxusers(AppConfig.getMaxusers());
            }
            if (groupchat.getMaxusers() == null || groupchat.getMaxusers() <= 0) {
                groupchat.setMaxusers(AppConfig.getMaxusers());
            }
            XMPPManager.getInstance().updateGroupchat(groupchat, origin);

            GroupchatManager groupchatManager = GroupchatManager.getInstance();
            groupchatManager.updateGoupchat2DB(groupchat);
            groupchatManager.updateMembers2DB(groupchat, groupchat.getChatMembers());

        } catch (Exception e) {
            Logger.e("GroupchatManager.updateGroupchat error", e);
            throw new ServerException(e);
        }
    }


    /**
     * Keeps local x keys across server updates. Keys of the stored x that start with "_" are
     * copied into the new x and override the same keys from the server. Example: stored
     * {"_d":"a","t":"x"} plus new {"t":"y"} gives {"t":"y","_d":"a"}. A room not yet stored is
     * saved as received.
     */
    public void updateGoupchat2DB(Groupchat grouchat) {
        Groupchat oldGroupchat = getGroupchatDao2().load(grouchat.getName());
        if (oldGroupchat != null) {
            JSONObject oldX = oldGroupchat.getXObject();
            Iterator<String> iterator = oldX.keys();
            JSONObject newX = grouchat.getXObject();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.startsWith("_")) {
                    try {
                        newX.put(key, oldX.getString(key));
                    } catch (JSONException e) {
                        Logger.e("GroupchatManager.updateGoupchat2DB error", e);
                    }
                }
            }

            grouchat.setX(newX.toString());
        }

        getGroupchatDao2().insertOrReplace(grouchat);
    }

    /**
     * Replaces the room's members: deletes every row for the room name, then inserts the given
     * list, in two separate transactions.
     */
    public void updateMembers2DB(Groupchat groupchat, List<GroupchatMember> members) {
        GroupchatMemberDao memberDao = KeyValueStore.getInstance().getDaoSession().getGroupchatMemberDao();
        List<GroupchatMember> list = memberDao.queryBuilder().where(GroupchatMemberDao.Properties.RoomJid.eq(groupchat.getName())).list();
        memberDao.deleteInTx(list);
        memberDao.insertInTx(members);
    }


    /**
     * Component name passed to Navigator.createJFURL below.
     */
    public static final String COMPONENTURL_CLOSEDGROUPCHAT = "closedGroupchat";
    public static final String COMPONENTURL_CONVERSATOINGROUP = "conversationGroup";

    public static String createClosedGroupchatURL() {
        return Navigator.createJFURL(COMPONENTURL_CLOSEDGROUPCHAT);
    }

    /**
     * Scope 0 searches both groups, and a scope equal to one group's id searches only that group.
     * Any other positive scope returns without posting.
     */
    public void onEventAsync(SearchRequestEvent event) {
        int scrop = event.getScrop();
        if (scrop > 0 && scrop != Searchable.GROUP_GROUPCHAT.getId() && scrop != Searchable.GROUP_ORDERCHAT.getId()) {
            return;
        }
        if (scrop == 0 || scrop == Searchable.GROUP_GROUPCHAT.getId()) {
            searchGroupchat(event);
        }

        if (scrop == 0 || scrop == Searchable.GROUP_ORDERCHAT.getId()) {
            String keyword = event.getKeyword();
            // An empty keyword posts an empty result group instead of querying.
            if (TextUtils.isEmpty(keyword)) {
                EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_ORDERCHAT, new ArrayList<Searchable>(0))));
            } else {
                // Type "4" rows whose subject contains the keyword (SQL LIKE); a row is kept only
                // if x has a non-empty groupJid or a seq above 0. Example: x {"seq":0} with no
                // groupJid is skipped.
                List<Groupchat> groupchatList = getGroupchatDao2().queryBuilder()
                        .where(GroupchatDao.Properties.Type.eq("4"), GroupchatDao.Properties.Subject.like("%" + keyword + "%"))
                        .list();


                List<Searchable> searchables = new ArrayList<Searchable>();
                EventBus eventBus = EventBus.getDefault();
                for (Groupchat groupchat : groupchatList) {
                    JSONObject x = groupchat.getXObject();
                    if (TextUtils.isEmpty(x.optString("groupJid")) && x.optInt("seq", 0) <= 0) {
                        continue;
                    }
                    searchables.add(groupchat);
                }

                eventBus.post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_ORDERCHAT, searchables)));
            }
        }

    }

    /**
     * Subject search that excludes order chats; an empty keyword posts an empty group.
     */
    public void searchGroupchat(SearchRequestEvent event) {
        String keyword = event.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_GROUPCHAT, new ArrayList<Searchable>(0))));
        } else {
            List<Groupchat> list = getGroupchatDao2().queryBuilder().where(GroupchatDao.Properties.Subject.like("%" + keyword + "%")).list();
            List<Searchable> allSearch = new ArrayList<Searchable>();
            for (Groupchat checking : list) {
                if (!checking.isOrderChat()) {
                    allSearch.add(checking);
                }
            }
            EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_GROUPCHAT, allSearch)));
        }
    }


    /**
     * Removes the stored room by its name.
     */
    public void onEvent(GroupchatDeletedEvent event) {
        Groupchat groupchat = event.getGroupchat();
        GroupchatDao groupchatDao2 = getGroupchatDao2();
        groupchatDao2.deleteByKey(groupchat.getName());
    }

    /**
     * Posts a ConversationEvent for each conversation group and runs the delay queue for it. For
     * each room the queue always runs. A room that was the request target, or is an order chat or
     * symposium, then gets an event. Example: an order chat from a full sync (time 0), not
     * targeted, gets ConversationEvent. The same room from an incremental sync, or any targeted
     * room, gets GroupchatClosedEvent.
     */
    public void onEvent(GroupchatListEvent event) {


        List<ConversationGroup> conversationGroups = event.getConversationGroups();
        if (conversationGroups != null && conversationGroups.size() > 0) {
            for (ConversationGroup conversationGroup : conversationGroups) {
                EventBus.getDefault().post(new ConversationEvent(conversationGroup));
                ConversationManager.getInstance().getDelayQueue().process(conversationGroup.getJid());
            }
        }


        List<Groupchat> groupchats = event.getGroupchats();
        if (groupchats != null && groupchats.size() > 0) {
            for (Groupchat groupchat : groupchats) {
                ConversationManager.getInstance().getDelayQueue().process(groupchat.getName());
                boolean requestedByConversation = groupchat.getName().equals(event.getTargetId());
                if (requestedByConversation || (groupchat.isOrderChat() || groupchat.isSymposium())) {
                    if (event.getLastRequestTime() <= 0 && !requestedByConversation) {
                        EventBus.getDefault().post(new ConversationEvent(groupchat));
                    } else {
                        EventBus.getDefault().post(new GroupchatClosedEvent(groupchat));
                    }
                }

            }
        }

    }

    /**
     * Uses the same key rule as the request method and skips scheduling while that key is running;
     * the request method repeats this check under its lock.
     */
    public void tryRequestGroupchatAndConversationGroups(String attachedKey) {
        String key = TextUtils.isEmpty(attachedKey) ? "requestGroupchatAndConversationGroups" : attachedKey;
        if (!runningRequestKeys.contains(key)) {
            App.getThreadPool().execute(new ConversationsRequestTask(this, attachedKey));
        }
    }

    /**
     * Retries the global request only if the last list request failed and the device has a
     * network.
     */
    public void onEvent(DayChangedEvent event) {
        if (lastRequestFailed && DeviceManager.hasNetwork()) {
            tryRequestGroupchatAndConversationGroups(null);
        }
    }


    /**
     * Queues a GroupchatDetailTask on every call; there is no duplicate check here.
     */
    public void tryRequestGroupchatDetail(String s) {
        App.getThreadPool().execute(new GroupchatDetailTask(this, s));
    }

    public List<Groupchat> getGroupchats() {
        return getGroupchatDao2().loadAll();
    }

    /**
     * Rows of type "4", the same type the order chat search queries.
     */
    public List<Groupchat> getDiscussGroupchats() {
        return getGroupchatDao2().queryBuilder().where(GroupchatDao.Properties.Type.eq("4")).list();
    }


    /**
     * isBelongOrder(type) picks matching on OrderId or on ProjectId. A meeting's room is returned
     * if it is stored with type "2". Otherwise requestGroupchatDetail is called synchronously for
     * that room, which blocks this thread, and the room is left out of this result.
     */
    public List<Groupchat> getOrderSymposiums(int type, String id) {
        List<OrderMeeting> orderMeetingList = KeyValueStore.getInstance().getDaoSession().getOrderMeetingDao()
                .queryBuilder()
                .where(TeamWorkManager.getInstance().isBelongOrder(type) ? OrderMeetingDao.Properties.OrderId.eq(id)
                        : OrderMeetingDao.Properties.ProjectId.eq(id)).list();
        List<Groupchat> symposiumGroupchats = getGroupchatDao2()
                .queryBuilder()
                .where(GroupchatDao.Properties.Type.eq("2")).list();
        List<Groupchat> list = new LinkedList<Groupchat>();
        for (OrderMeeting meeting : orderMeetingList) {
            if (symposiumGroupchats.contains(getGroupchatDao2().load(meeting.getRoomJid()))) {
                list.add(getGroupchatDao2().load(meeting.getRoomJid()));
            } else {
                try {
                    requestGroupchatDetail(meeting.getRoomJid());
                } catch (ServerException e) {
                    Logger.e("GroupchatManager.getOrderSymposiums error", e);
                }
            }
        }
        return list;
    }


    public ConversationGroup getConversationGroup(String s) {
        return KeyValueStore.getInstance().getDaoSession().getConversationGroupDao().load(s);
    }

    public static GroupchatDao getDao(GroupchatManager g) {
        return getGroupchatDao2();
    }

    /**
     * Static entry point that runs the private updateMemberList on g.
     */
    public static void saveMembers(GroupchatManager g, JSONArray jsonArray, Groupchat groupchat) throws JSONException {
        g.updateMemberList(jsonArray, groupchat);
    }

    /**
     * Deletes the stored room keyed by the event's from id.
     */
    public void onEvent(GroupDismissedEvent event) {
        getGroupchatDao2().deleteByKey(event.getFromId());
    }

}
