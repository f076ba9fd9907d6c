/*
 * Keeps the local contact and tag tables in step with the server and answers contact lookups from
 * an in-memory cache, the database and the network, in that order. Tag and contact sync start from
 * requestContacstList, which replaces the tag table and then calls syncContactsList; that method
 * fetches changes since a stored timestamp and applies them through saveContacts and
 * DeleteContactsTask inside DAO transactions. Single-contact lookups share the pendingRequests
 * map, so at most one network request is in flight per jid. The tag-editing methods post to the
 * server and, on success, run another sync. Results and progress go out as EventBus events.
 */
package com.fensaro.jf.mobile.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ContactDao;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.model.TagDao;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.model.UserTagDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactUtils;
import unnamed.ContactFetchRunnable;
import unnamed.ContactDetailCallable;
import unnamed.DeleteContactsTask;
import unnamed.SaveContactsTask;
import unnamed.InviteStatTask;
import unnamed.KeyValueStore;
import unnamed.PinyinConverter;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ChatTypeUtils;
import unnamed.InviteStatEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.ForceRefreshEvent;
import unnamed.ContactChangedEvent2;
import unnamed.ContactUpdateEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class ContactsManager extends LoadingManager<Contact> {

    /**
     * Public constants; KEY_INVITE_BUCOUNT and KEY_INVITE_BUPERCENT hold the same key strings that
     * getUserInviteBizunitStat writes into KeyValueStore, so readers can use them to look those
     * values up.
     */
    public final static String COMPONENTURL = "linkmate";
    public final static String KEY_INVITE_BUCOUNT = "buCount";
    public final static String KEY_INVITE_BUPERCENT = "buPercent";

    /**
     * Set by the constructor, so getInstance returns the most recently built manager and null
     * before any is built.
     */
    private static ContactsManager instance;
    /**
     * Another reference to the inherited cache object; name lookups fill it from the database, and
     * deleteContact and requestEditOtherContactTag remove entries from it.
     */
    private final android.support.v4.util.LruCache<String, Contact> contactCache = cache;
    /**
     * Another reference to the inherited futures map, keyed by jid, holding in-flight detail
     * requests; requestContactByJid also uses it as the lock that guards its check-then-put.
     */
    private final java.util.Map<String, Future<Contact>> pendingRequests = futures;

    public static final Integer BLANKUSERID = Integer.MIN_VALUE;

    /**
     * Returns the ContactDao of the current DAO session, looked up on each call.
     */
    public static ContactDao getContactDao(ContactsManager manager) {
        return contactDao();
    }

    /**
     * Does a blocking GET, so it must run off the UI thread. It succeeds only when both the HTTP
     * status and the JSON resultcode are 200; it then stores the two data fields in KeyValueStore
     * and posts a success event. Every failure, including a non-200 status, bad JSON or a missing
     * data object (which throws on data.optString), lands in the catch, which posts the fail event
     * instead.
     */
    public static void getUserInviteBizunitStat(ContactsManager manager, long jfid) {
        try {
            String url = AppConfig.getUserInviteBizunitStatUrl(jfid);
            HttpRequest request = HttpRequest.get(url);
            int responseCode = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.getUserInviteBizunitStat url:" + url);
                Logger.d("ContactsManager.getUserInviteBizunitStat code:" + responseCode);
                Logger.d("ContactsManager.getUserInviteBizunitStat body:" + body);
                Logger.d("ContactsManager.getUserInviteBizunitStat paramas.jfid::" + jfid);
            }
            if (responseCode != 200) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(body);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != 200) {
                throw new ServerException("resultCode=" + resultCode);
            }
            JSONObject data = jo.optJSONObject("data");
            KeyValueStore.getInstance().updateKV("buCount", data.optString("buCount"));
            KeyValueStore.getInstance().updateKV("buPercent", data.optString("buPercent"));
            EventBus.getDefault().post(InviteStatEvent.success());
        } catch (Exception e) {
            EventBus.getDefault().post(InviteStatEvent.fail());
            Logger.e("ContactsManager.getUserInviteBizunitStat error", e);
        }
    }

    /**
     * Wraps the contact in a one-element list and saves it through the same transactional path as
     * a sync, with the sync flag false.
     */
    public static void saveContact(ContactsManager manager, Contact contact) {
        List<Contact> list = new ArrayList<>(1);
        list.add(contact);
        manager.saveContacts(list, false);
    }

    public ContactsManager() {
        ContactsManager.instance = this;
    }

    public static ContactsManager getInstance() {
        return instance;
    }

    /**
     * Runs on the posting thread under EventBus naming, so it only schedules the fetch and does
     * not wait for it.
     */
    public void onEvent(ContactChangedEvent2 event) {
        requestContactInBackground(event.getJid());
    }

    /**
     * The containsKey check is done without the pendingRequests lock, so it only skips work when a
     * detail request for this jid is already pending; fetches queued here run one at a time on the
     * single executor.
     */
    private void requestContactInBackground(String jid) {
        if (!pendingRequests.containsKey(jid))
            App.getSingleExecutor().execute(new ContactFetchRunnable(this, jid));
    }

    /**
     * EventBus runs onEventAsync handlers on a background thread, which the blocking HTTP calls in
     * requestContacstList require.
     */
    public void onEventAsync(ContactsRefreshEvent e) {
        requestContacstList(false);
    }

    /**
     * Passes the force flag through, so a forced refresh makes syncContactsList ignore the stored
     * timestamp and ask for the full list.
     */
    public void onEventAsync(ForceRefreshEvent e) {
        requestContacstList(e.isForce());
    }

    /**
     * Successive where/whereOr calls in a greenDAO QueryBuilder are ANDed, so the result is (jid
     * differs from the logged-in user, when excluded) AND (relation is one of the two contact
     * relations), sorted by the upper-cased Pinyin that sync stores.
     */
    public List<Contact> getMyContacts(boolean excludeCurrentUser) {
        QueryBuilder<Contact> contactQueryBuilder = contactDao()
                .queryBuilder();

        if (excludeCurrentUser) {
            contactQueryBuilder
                    .where(ContactDao.Properties.Jid.notEq(JSecurityManager.getCurrentLoginUser().getJid()));
        }

        contactQueryBuilder.whereOr(ContactDao.Properties.Relation
                .eq(Contact.RELATION_HE_IS_MYCONTACT), ContactDao.Properties.Relation
                .eq(Contact.RELATION_MUTUAL));
        return contactQueryBuilder.orderAsc(ContactDao.Properties.Pinyin).list();
    }

    /**
     * A null tag falls back to getMyContacts; otherwise raw SQL keeps contacts that have a
     * User_Tag row for the tag's group and one of the two contact relations.
     */
    public List<Contact> getContactList(Tag tag, boolean excludeCurrentUser) {
        List<Contact> result = null;
        if (tag == null) {
            result = getMyContacts(excludeCurrentUser);
        } else {
            User user = JSecurityManager.getCurrentLoginUser();
            String uid = user.getJid();
            // greenDAO appends this clause to a select on the contact table aliased T, so
            // T.person_id ties each contact to User_Tag; the bind values must match the order of
            // the ? marks.
            StringBuilder sbSql = new StringBuilder();
            if (excludeCurrentUser) {
                sbSql.append(
                        " where exists(select * from User_Tag where person_id=T.person_id and group_id=?) ")
                        .append("and (relation=? or relation=?)").append(" and jid<>?");

                // Unlike getMyContacts, this path adds no ORDER BY, so rows come back in database
                // order.
                result = contactDao().queryRawCreate(sbSql.toString(), tag.getGroupId(),
                        Contact.RELATION_MUTUAL, Contact.RELATION_HE_IS_MYCONTACT, uid)
                        .list();
            } else {
                sbSql.append(
                        " where exists(select * from User_Tag where person_id=T.person_id and group_id=?) ")
                        .append("and (relation=? or relation=?)");
                result = contactDao().queryRawCreate(sbSql.toString(), tag.getGroupId(),
                        Contact.RELATION_MUTUAL, Contact.RELATION_HE_IS_MYCONTACT).list();
            }
        }
        return result;
    }

    /**
     * Looked up on each call rather than cached, so callers use whatever DAO session KeyValueStore
     * holds at that moment.
     */
    private static ContactDao contactDao() {
        return KeyValueStore.getInstance().getDaoSession().getContactDao();
    }

    /**
     * Loads by primary key (the jid) with no relation filter, so any stored contact is returned,
     * whatever its relation.
     */
    public Contact getDBContactByJid(String jid) {
        return contactDao().load(jid);
    }

    /**
     * 获得我的、仅异向或双向联系人
     */
    public Contact getMyContactByJid(String jid) {
        // Because jid is the primary key, unique() can match at most one row; a stored contact
        // whose relation is not one of these two gives null.
        return contactDao().queryBuilder().where(ContactDao.Properties.Jid.eq(jid)).whereOr(ContactDao.Properties.Relation
                .eq(Contact.RELATION_MUTUAL), ContactDao.Properties.Relation
                .eq(Contact.RELATION_HE_IS_MYCONTACT)).unique();
    }

    /**
     * 获得全部联系人
     */
    public Contact getAllContactByJid(String jid) {
        // Widens getMyContactByJid to the three relations listed; other relation values still give
        // null.
        return contactDao().queryBuilder().where(ContactDao.Properties.Jid.eq(jid)).whereOr(
                ContactDao.Properties.Relation.eq(Contact.RELATION_MUTUAL),
                ContactDao.Properties.Relation.eq(Contact.RELATION_HE_IS_MYCONTACT),
                ContactDao.Properties.Relation.eq(Contact.RELATION_I_AM_HIMCONTACT)).unique();
    }

    /**
     * 是否存在这个联系人,不管是双向,还是单向
     */
    public boolean isContactExist(String jid) {
        return getDBContactByJid(jid) != null;
    }

    /**
     * 此方法会发起网络请求，只能在非UI线程调用
     */
    public Contact getContactByJid(String jid) {
        // The database is checked first, so a network request happens only for a jid with no
        // stored row.
        Contact c = getDBContactByJid(jid);
        if (c == null) {
            c = requestContactByJid(jid);
        }
        return c;
    }

    /**
     * 同一jid只发起一个网络请求，其他调用等待该请求的结果
     */
    public Contact requestContactByJid(String jid) {
        // The lock covers both the lookup and the put, so two threads asking for the same jid
        // cannot both submit a request; the second one waits on the first one's future.
        Future<Contact> ft;
        synchronized (pendingRequests) {
            if (pendingRequests.containsKey(jid)) {
                ft = pendingRequests.get(jid);
            } else {
                // When isCacheFresh reports true for a jid with no pending request, no request is
                // made and a placeholder built from the jid is returned.
                if (isCacheFresh(jid)) {
                    return createPlaceholderContact(jid);
                }
                ft = App.getThreadPool().submit(new ContactDetailCallable(this, jid));
                pendingRequests.put(jid, ft);
            }
        }
        try {
            // Blocks until the callable finishes; any failure, including interruption, is logged
            // and the method falls through to return null.
            return ft.get();
        } catch (Exception e) {
            Logger.e("ContactsManager.getContactDetailByJid error", e);
        } finally {
            synchronized (pendingRequests) {
                // The entry is removed only if it still holds this future, so the finally block of
                // one caller cannot evict a newer request that another thread put in for the same
                // jid.
                if (pendingRequests.get(jid) == ft) {
                    pendingRequests.remove(jid);
                }
            }
        }
        return null;
    }

    /**
     * The placeholder is not saved; it carries the same person id that getPersonId returns for
     * unknown users, plus a name made by ChatTypeUtils.prettyName.
     */
    public static Contact createPlaceholderContact(String jid) {
        Contact c = new Contact();
        c.setPersonId(-999999999L);
        c.setPersonName(ChatTypeUtils.prettyName(jid));
        c.setJid(jid);
        return c;
    }

    /**
     * An empty set returns an empty list without any network call. Otherwise every name is sent as
     * a repeated "user" part of one POST. Every failure, including the ServerExceptions raised
     * inside, is logged and rethrown wrapped in a new ServerException.
     */
    public List<Contact> requestUserNames(Set<String> userNamesToBeRequest) throws ServerException {
        List<Contact> contacts;
        if (userNamesToBeRequest.size() == 0) {
            contacts = new ArrayList<>();
        } else {
            try {
                HttpRequest request = HttpRequest.post(AppConfig.getContactsInfoURL());
                for (String username : userNamesToBeRequest) {
                    request.part("user", username);
                    if (AppConfig.isDebug()) {
                        Logger.d("ContactsManager.requestUserNames parameter:user=" + username);
                    }
                }
                int responseCode = request.code();
                String body = request.body();
                if (AppConfig.isDebug()) {
                    Logger.d("ContactsManager.requestUserNames url:" + request);
                    Logger.d("ContactsManager.requestUserNames code:" + responseCode);
                    Logger.d("ContactsManager.requestUserNames body:" + body);
                }
                if (responseCode == 200) {
                    JSONObject jo = new JSONObject(body);
                    int retCode = jo.getInt("resultcode");
                    if (retCode == 0) {

                        contacts = JsonParser.parseListData(jo.getJSONArray("data").toString(), Contact.class);
                        ContactDao contactDao = contactDao();
                        for (Contact c : contacts) {
                            // The server returns jids Base64-encoded, so they are decoded before
                            // the database lookup by key.
                            c.setJid(StringUtils.decodeBase64(c.getJid()));
                            // Only contacts missing from the database get pinyin fields and are
                            // inserted; existing rows are left alone, yet those contacts are still
                            // returned with the decoded jid and without pinyin.
                            if (contactDao.load(c.getJid()) == null) {
                                c.setPinyin(PinyinConverter.getPingYin(c
                                        .getDisplayName()).toUpperCase());
                                c.setFirstSpell(PinyinConverter
                                        .converterToFirstSpell(
                                                c.getDisplayName()).toUpperCase());
                                c.setNickPinyin(PinyinConverter.getPingYin(
                                        c.getNickname()).toUpperCase());
                                c.setNickFirstSpell(PinyinConverter
                                        .converterToFirstSpell(
                                                c.getNickname()).toUpperCase());
                                contactDao.insert(c);
                            }
                        }
                    } else {
                        throw new ServerException("resultcode incorrect:" + retCode);
                    }
                } else {
                    throw new ServerException("ContactsManager.requestUserNames resopnseCode=" + responseCode);
                }
            } catch (Exception e) {
                Logger.e("ContactsManager.requestUserNames error", e);
                throw new ServerException(e);
            }
        }
        return contacts;
    }

    /**
     * Resolves a display name in a fixed order: empty jid gives "", the logged-in user gives the
     * fixed literal, then service chats, then subscriptions, then ordinary contacts. This needs a
     * logged-in user, because the second branch dereferences getCurrentLoginUser().
     */
    public String getUserName(String jid) {
        String displayName;
        if (TextUtils.isEmpty(jid)) {
            displayName = "";
        } else if (JSecurityManager.getCurrentLoginUser().getJid().equals(jid)) {
            displayName = "我";
        } else if (ChatTypeUtils
                .isServiceChat(jid)) {
            displayName = ServiceChatManager.getInstance()
                    .getServiceChatName(jid);
        } else if (SubscribeManager.isSubcribeMessage(jid)) {
            Long subscribeId = Subscribe.getSidByFromId(jid);
            displayName = SubscribeManager.getInstance()
                    .getSubscribeName(subscribeId);
        } else {
            // Cache, then database, then a background fetch. On a miss the call returns
            // prettyName(jid) right away instead of waiting. The database is skipped when
            // isCacheFresh reports true, and only non-null contacts are cached.
            Contact c = contactCache.get(jid);
            if (c == null) {
                if (!isCacheFresh(jid)) {
                    c = getDBContactByJid(jid);
                    if (c == null) {
                        requestContactInBackground(jid);
                    }
                }
                if (c != null) {
                    contactCache.put(jid, c);
                }
            }
            displayName = c != null ? c.getDisplayName() : ChatTypeUtils
                    .prettyName(jid);

        }
        return displayName;
    }

    /**
     * Unlike getUserName, only null gives "", and there is no branch for the logged-in user, so an
     * empty jid goes on to the checks below.
     */
    public String getUserNickName(String jid) {
        String displayName;
        if (jid == null) {
            displayName = "";
        } else if (ChatTypeUtils
                .isServiceChat(jid)) {
            displayName = ServiceChatManager.getInstance()
                    .getServiceChatName(jid);
        } else if (SubscribeManager.isSubcribeMessage(jid)) {
            Long subscribeId = Subscribe.getSidByFromId(jid);
            displayName = SubscribeManager.getInstance()
                    .getSubscribeName(subscribeId);
        } else {
            Contact c = contactCache.get(jid);
            if (c == null) {
                if (!isCacheFresh(jid)) {
                    c = getDBContactByJid(jid);
                    if (c == null) {
                        requestContactInBackground(jid);
                    }
                }
                if (c != null) {
                    contactCache.put(jid, c);
                }
            }
            // A contact whose nickname is empty falls back to prettyName(jid), the same as an
            // unknown contact.
            displayName = null == c || TextUtils.isEmpty(c.getNickname()) ? ChatTypeUtils
                    .prettyName(jid) : c.getNickname();
        }
        return displayName;
    }

    @SuppressLint("DefaultLocale")
    public void requestContacstList(boolean includeSubscribe) {
        try {
            HttpRequest request = HttpRequest
                    .get(AppConfig.getGrupsURL());
            int resopnseCode = request.code();
            String body = request.body();

            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestTagList url:" + request);
                Logger.d("ContactsManager.requestTagList code:" + resopnseCode);
                Logger.d("ContactsManager.requestTagList body:" + body);
            }
            if (resopnseCode == 200) {
                JSONObject jo = new JSONObject(body);
                JSONArray modifyArray = jo.getJSONArray("data");
                List<Tag> modifylist = JsonParser.parseListData(modifyArray.toString(), Tag.class);
                TagDao tagDao = KeyValueStore.getInstance().getDaoSession().getTagDao();
                // The server list replaces the tag table wholesale; a non-200 status leaves the
                // stored tags as they were.
                tagDao.deleteAll();
                tagDao.insertOrReplaceInTx(modifylist);
            } else {
                Logger.e(String
                        .format("ContactsManager.requestTagList resopnseCode=%s",
                                resopnseCode));
            }
        } catch (Exception e) {
            Logger.e("ContactsManager.requestTagList error", e);
        }

        syncContactsList(includeSubscribe);
    }

    /**
     * The timestamp stays at -1 (full list) when forced, when the stored value is not numeric, or
     * when the contact table is empty. For example, a stored "12345" with 40 rows gives
     * getContactsListURL(12345), but the same value with 0 rows gives getContactsListURL(-1).
     */
    private void syncContactsList(boolean includeSubscribe) {
        KeyValueStore kv = KeyValueStore.getInstance();
        long timestamp = -1;
        if (!includeSubscribe) {
            String lastUpdate = kv.getV("ContactsManager.requestContacstList");
            if (StringUtils.isNumeric(lastUpdate)) {
                timestamp = Long.parseLong(lastUpdate);
            }
        }
        if (timestamp != -1) {
            if (contactDao().count() == 0) {
                timestamp = -1;
            }
        }
        String url = AppConfig.getContactsListURL(timestamp);
        try {
            HttpRequest request = HttpRequest.get(url);

            int responseCode = request.code();
            String body = request.body();

            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestContactsListSingle url:" + request);
                Logger.d("ContactsManager.requestContactsListSingle code:" + responseCode);
                Logger.d("ContactsManager.requestContactsListSingle body:" + body);
            }

            if (responseCode == 200) {
                JSONObject jo = new JSONObject(body);
                int resultCode = jo.getInt("resultcode");
                if (resultCode == 0) {
                    // sync 1全量,-1增量

                    JSONObject data = jo.getJSONObject("data");
                    // optInt yields 0 when sync is absent, so only an explicit -1 makes
                    // isIncrement true; the flag goes to SaveContactsTask.
                    boolean isIncrement = -1 == data.optInt("sync");
                    JSONArray modifyArray = data.getJSONArray("update");
                    JSONArray delArray = data.getJSONArray("delete");
                    List<Contact> modifylist = JsonParser.parseListData(modifyArray.toString(), Contact.class);
                    for (Contact c : modifylist) {
                        // Server ids become local jids here, and the upper-cased pinyin and
                        // first-spell fields are filled in, because the Pinyin ordering and the
                        // search columns depend on them.
                        c.setJid(User.assembleJidFromUserId(c.getJid()));
                        c.setPinyin(PinyinConverter.getPingYin(
                                c.getDisplayName()).toUpperCase());
                        c.setFirstSpell(PinyinConverter
                                .converterToFirstSpell(
                                        c.getDisplayName()).toUpperCase());
                        c.setNickPinyin(PinyinConverter.getPingYin(
                                c.getNickname()).toUpperCase());
                        c.setNickFirstSpell(PinyinConverter
                                .converterToFirstSpell(
                                        c.getNickname()).toUpperCase());
                    }

                    saveContacts(modifylist, isIncrement);

                    // Delete entries are read as ints; a non-integer entry throws JSONException,
                    // which ends in the catch below after the updates are already saved.
                    int[] delArr = new int[delArray.length()];
                    for (int i = 0, count = delArray.length(); i < count; i++)
                        delArr[i] = delArray.getInt(i);

                    if (delArr.length != 0) {

                        final DaoSession daoSession = KeyValueStore.getInstance()
                                .getDaoSession();
                        daoSession.runInTx(new DeleteContactsTask(this, delArr, daoSession));
                    }

                    // The new timestamp is stored only after the updates and deletes succeed, so a
                    // failure before this line makes the next incremental sync start from the old
                    // timestamp again.
                    kv.updateKV("ContactsManager.requestContacstList", data.getString("timestamp"));

                    // Listeners receive only the updated contacts; deleted ids are not part of the
                    // event.
                    EventBus.getDefault().post(new ContactUpdateEvent(modifylist));

                } else {
                    // This exception is caught by the method's own catch and only logged, so
                    // callers of requestContacstList never see sync failures.
                    throw new ServerException("resultcode incorrect:" + resultCode);
                }

            } else {
                Logger.e(String
                        .format("ContactsManager.requestContactsListSingle resopnseCode=%s",
                                responseCode));
            }
        } catch (Exception e) {
            Logger.e("ContactsManager.requestContactsListSingle error", e);
        }
    }

    /**
     * Runs the save as one DAO transaction; the sync flag tells SaveContactsTask whether the list
     * is incremental.
     */
    private void saveContacts(List<Contact> modifylist, boolean sync) {
        DaoSession daoSession = KeyValueStore.getInstance().getDaoSession();
        daoSession
                .runInTx(new SaveContactsTask(this, sync, modifylist, daoSession));
    }

    public static UserTagDao getUserTagDao() {
        return KeyValueStore.getInstance().getDaoSession().getUserTagDao();
    }

    /**
     * A scope of 0 or less means all groups, so contacts answer both that scope and their own
     * group id. An empty keyword gives an empty result unless isSearchAllWhenEmpty is set; in that
     * case the result is every contact, including the logged-in user.
     */
    public void onEventAsync(SearchRequestEvent e) {
        if (e.getScrop() <= 0 || e.getScrop() == Searchable.GROUP_CONTACT.getId()) {
            String keyword = e.getKeyword();
            if (TextUtils.isEmpty(keyword) && !e.isSearchAllWhenEmpty()) {
                EventBus.getDefault().post(
                        new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CONTACT,
                                new ArrayList<>(0))));
            } else if (TextUtils.isEmpty(keyword)) {
                EventBus.getDefault().post(
                        new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CONTACT,
                                getContactList(null, false))));
            } else {
                // Relation filter AND (a match in any of ten columns) AND not the logged-in user.
                // SQLite LIKE ignores ASCII case, so a lower-case pinyin keyword still matches the
                // upper-cased stored values. For example, "zs" matches a FirstSpell of "ZS".
                List<Contact> contacts = contactDao()
                        .queryBuilder().whereOr(ContactDao.Properties.Relation
                                .eq(Contact.RELATION_HE_IS_MYCONTACT), ContactDao.Properties.Relation
                                .eq(Contact.RELATION_MUTUAL))
                        .whereOr(
                                ContactDao.Properties.PersonName.like("%"
                                        + keyword + "%"),
                                ContactDao.Properties.Nickname.like("%"
                                        + keyword + "%"),
                                ContactDao.Properties.FirstSpell.like("%"
                                        + keyword + "%"),
                                ContactDao.Properties.NickFirstSpell
                                        .like("%" + keyword + "%"),
                                ContactDao.Properties.NickPinyin.like("%"
                                        + keyword + "%"),
                                ContactDao.Properties.Mobile.like("%" + keyword
                                        + "%"),
                                ContactDao.Properties.Email.like("%" + keyword
                                        + "%"),
                                ContactDao.Properties.GroupName.like("%"
                                        + keyword + "%"),
                                ContactDao.Properties.Pinyin.like("%" + keyword
                                        + "%"),
                                ContactDao.Properties.RemarkName.like("%"
                                        + keyword + "%"))
                        .where(ContactDao.Properties.Jid
                                .notEq(JSecurityManager.getCurrentLoginUser()
                                        .getJid())).list();
                EventBus.getDefault().post(
                        new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CONTACT,
                                contacts)));
            }
        }
    }

    public List<Contact> getContactsByProjectId(String projCoId, boolean hasAddSelfItem) {
        DaoSession daoSession = KeyValueStore.getInstance().getDaoSession();
        StringBuilder sbSql = new StringBuilder();
        // The leading comma adds USER_PROJECT U to the FROM clause after the aliased contact
        // table, turning the WHERE into an inner join on PERSON_ID.
        sbSql.append(",USER_PROJECT U WHERE T.PERSON_ID=U.PERSON_ID ");
        sbSql.append("AND U.PROJECT_ID=? ");

        //必须要排除登录用户自己,登录用户不是联系人,在通讯录中有一个添加自己的item
        sbSql.append("AND T.JID!=?");
        sbSql.append(" ORDER BY PINYIN ASC ");

        List<Contact> list = daoSession.getContactDao().queryRawCreate(sbSql.toString(), projCoId,
                JSecurityManager.getCurrentLoginUser().getJid()).list();
        // The self item is appended after the sorted rows, so it always comes last, and only its
        // personId and nickname are set.
        if (hasAddSelfItem) {
            Contact contact = new Contact();
            User user = JSecurityManager.getCurrentLoginUser();
            contact.setPersonId(user.getPersonId());
            contact.setNickname(user.getDisplayName());
            list.add(contact);
        }
        return list;

    }

    /**
     * Each user id is turned into a jid; its database row and its cache entry are removed
     * together, so later name lookups do not return the deleted contact.
     */
    public void deleteContact(List<String> userIds) {
        for (String id : userIds) {
            String jId = User.assembleJidFromUserId(id);
            KeyValueStore.getInstance().getDaoSession().getContactDao().deleteByKey(jId);
            contactCache.remove(jId);
        }
    }

    public Tag geTag(Long groupId) {
        return KeyValueStore.getInstance().getDaoSession().getTagDao().load(groupId);
    }


    public List<Tag> getTags() {
        return KeyValueStore.getInstance().getDaoSession().getTagDao().loadAll();
    }

    /**
     * del parts are added before add parts. A non-200 status returns quietly with no refresh and
     * no exception. A bad resultcode or a parse error is caught and rethrown wrapped in
     * ServerException. On success, an incremental sync brings the new membership into the local
     * tables.
     */
    public void requestEditTagInfo(Tag tag, List<String> addUsers, List<String> delUsers) throws ServerException {
        String url = AppConfig.getEditTagInfoUrl();
        HttpRequest request = HttpRequest.post(url);
        request.part("groupId", tag.getGroupId());
        request.part("groupName", tag.getGroupName());
        for (String delId : delUsers) {
            request.part("del", delId);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditTagInfo parameter:del=" + delId);
            }
        }

        for (String addId : addUsers) {
            request.part("add", addId);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditTagInfo parameter:add=" + addId);
            }
        }
        Logger.d("edit tag info:" + request.toString());
        try {
            int responseCode = request.code();
            String body = request.body();

            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditTagInfo url:" + request);
                Logger.d("ContactsManager.requestEditTagInfo code:" + responseCode);
                Logger.d("ContactsManager.requestEditTagInfo body:" + body);
                Logger.d("ContactsManager.requestEditTagInfo parameter:groupId=" + tag.getGroupId());
                Logger.d("ContactsManager.requestEditTagInfo parameter:groupName=" + tag.getGroupName());
            }

            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(body);
                int resultCode = jsonObject.optInt("resultcode");
                if (resultCode == 0) {
                    requestContacstList(false);
                } else {
                    throw new ServerException("resultcode incorrect:" + resultCode);
                }
            }
        } catch (Exception e) {
            Logger.e("ContactsManager.requestEditTagInfo error", e);
            throw new ServerException(e);
        }
    }

    /**
     * Unlike requestEditTagInfo, a non-200 status throws, the server's message becomes the
     * exception text, and JSONException from parsing reaches the caller unwrapped.
     */
    public void requestEditOtherContactTag(List<String> fuserids, List<Long> delIds, List<Long> addIds, List<String> newAdd, String remarkName)
            throws JSONException, ServerException {
        String url = AppConfig.getEditOtherContactTagUrl();
        HttpRequest request = HttpRequest.post(url);

        for (String fuserid : fuserids) {
            request.part("fUserids", fuserid);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditOtherContactTag parameter:fUserids=" + fuserid);
            }
        }

        for (String add : newAdd) {
            request.part("newAdd", add);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditOtherContactTag parameter:newAdd=" + add);
            }
        }

        for (Long del : delIds) {
            request.part("del", del);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditOtherContactTag parameter:del=" + del);
            }
        }

        for (Long add : addIds) {
            request.part("add", add);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestEditOtherContactTag parameter:add=" + add);
            }
        }

        request.part("remarkName", remarkName);
        if (AppConfig.isDebug()) {
            Logger.d("ContactsManager.requestEditOtherContactTag parameter:remarkName=" + remarkName);
        }

        int resopnseCode = request.code();
        String body = request.body();

        if (AppConfig.isDebug()) {
            Logger.d("ContactsManager.requestEditOtherContactTag url:" + request);
            Logger.d("ContactsManager.requestEditOtherContactTag code:" + resopnseCode);
            Logger.d("ContactsManager.requestEditOtherContactTag body:" + body);
        }
        if (resopnseCode == 200) {
            JSONObject jo = new JSONObject(body);
            int resultCode = jo.getInt("resultcode");
            String errorMsg = jo.optString("message");
            if (resultCode == 0) {
                requestContacstList(false);
                //删除联系人缓存
                for (String id : fuserids) {
                    contactCache.remove(ContactUtils.getJidFromUserId(id));
                }
            } else {
                throw new ServerException(errorMsg + "");
            }
        } else {
            throw new ServerException("ContactsManager.requestEditOtherContactTag resopnseCode:" + resopnseCode);
        }

    }

    /**
     * Posts to the same URL as requestEditOtherContactTag without a remarkName part, and does not
     * evict cache entries after the sync.
     */
    public void requestNewTag(List<String> fuserids, List<Long> delIds, List<Long> addIds, List<String> newAdd)
            throws JSONException, ServerException {
        String url = AppConfig.getEditOtherContactTagUrl();
        HttpRequest request = HttpRequest.post(url);


        for (String fuserid : fuserids) {
            request.part("fUserids", fuserid);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestNewTag parameter:fUserids=" + fuserid);
            }
        }

        for (String add : newAdd) {
            request.part("newAdd", add);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestNewTag parameter:newAdd=" + add);
            }
        }

        for (Long del : delIds) {
            request.part("del", del);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestNewTag parameter:del=" + del);
            }
        }

        for (Long add : addIds) {
            request.part("add", add);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestNewTag parameter:add=" + add);
            }
        }

        int resopnseCode = request.code();
        String body = request.body();

        if (AppConfig.isDebug()) {
            Logger.d("ContactsManager.requestNewTag url:" + request);
            Logger.d("ContactsManager.requestNewTag code:" + resopnseCode);
            Logger.d("ContactsManager.requestNewTag body:" + body);
        }
        if (resopnseCode == 200) {
            JSONObject jo = new JSONObject(body);
            int resultCode = jo.getInt("resultcode");
            String errorMsg = jo.optString("message");
            if (resultCode == 0) {
                requestContacstList(false);
            } else {
                throw new ServerException(errorMsg + "");
            }
        } else {
            throw new ServerException("ContactsManager.requestNewTag resopnseCode:" + resopnseCode);
        }

    }

    /**
     * Success triggers a forced sync that ignores the stored timestamp, so the contact list is
     * fetched in full after tags are deleted.
     */
    public void requestDeleteTag(List<Long> ids)
            throws JSONException, ServerException {
        String url = AppConfig.getDeleteMyTagUrl();
        HttpRequest request = HttpRequest.post(url);

        for (Long id : ids) {
            request.part("del", id);
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.requestDeleteTag parameter:del=" + id);
            }
        }

        int resopnseCode = request.code();
        String body = request.body();

        if (AppConfig.isDebug()) {
            Logger.d("ContactsManager.requestDeleteTag url:" + request);
            Logger.d("ContactsManager.requestDeleteTag code:" + resopnseCode);
            Logger.d("ContactsManager.requestDeleteTag body:" + body);
        }

        if (resopnseCode == 200) {
            JSONObject jo = new JSONObject(body);
            int resultCode = jo.getInt("resultcode");
            if (resultCode == 0) {
                requestContacstList(true);
            } else {
                throw new ServerException("resultcode incorrect:" + resultCode);
            }
        } else {
            throw new ServerException("ContactsManager.requestDeleteTag responseCode:" + resopnseCode);
        }

    }

    /**
     * Sends each tag's group id as a repeated "del" part. A parse error or a bad resultcode is
     * wrapped in ServerException, and a non-200 status throws directly.
     */
    public void delMytags(List<Tag> delTags) throws ServerException {
        final String url = AppConfig.getDeleteMyTagUrl();
        Logger.d("delMyTagUrl:" + url);
        HttpRequest request = HttpRequest.post(url);

        for (Tag i : delTags) {
            request.part("del", i.getGroupId());
            if (AppConfig.isDebug()) {
                Logger.d("ContactsManager.delMytags parameter:del=" + i.getGroupId());
            }
        }

        int responseCode = request.code();
        String body = request.body();

        if (AppConfig.isDebug()) {
            Logger.d("ContactsManager.delMytags url:" + request);
            Logger.d("ContactsManager.delMytags code:" + responseCode);
            Logger.d("ContactsManager.delMytags body:" + body);
        }

        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(body);
                int resultCode = jo.getInt("resultcode");
                if (resultCode == 0) {
                    requestContacstList(true);
                } else {
                    throw new ServerException("resultcode error:" + resultCode);
                }
            } catch (Exception e) {
                throw new ServerException(e);
            }
        } else {
            throw new ServerException("ContactsManager.delMytags responseCode=" + responseCode);
        }
    }

    /**
     * A null name gives the same person id as createPlaceholderContact, the logged-in user gives
     * their own id, and other names follow the cache, database, background-fetch path that
     * getUserName uses. An unresolved contact returns that placeholder id on this call.
     */
    public long getPersonId(String fromUserName) {
        long result;
        if (fromUserName == null) {
            result = -999999999L;
        } else if (JSecurityManager.getCurrentLoginUser().getJid()
                .equals(fromUserName)) {
            result = JSecurityManager.getCurrentLoginUser().getPersonId();
        } else {
            Contact c = contactCache.get(fromUserName);
            if (c == null) {
                if (!isCacheFresh(fromUserName)) {
                    c = getDBContactByJid(fromUserName);
                    if (c == null) {
                        requestContactInBackground(fromUserName);
                    }
                }
                if (c != null) {
                    contactCache.put(fromUserName, c);
                }
            }
            result = c != null ? c.getPersonId() : -999999999L;
        }
        return result;
    }

    /**
     * No relation filter is applied; when several rows share the number, the first row the query
     * returns is used, and no match gives null.
     */
    public Contact getContactByMobile(String mobile) {
        List<Contact> contacts = contactDao()
                .queryBuilder()
                .where(ContactDao.Properties.Mobile
                        .eq(mobile)).build().list();
        if (contacts.size() > 0) {
            return contacts.get(0);
        } else {
            return null;
        }

    }

    /**
     * True only for the exact six-asterisk string; null and other masks give false.
     */
    public static boolean isHideField(String value) {
        return "******".equals(value);
    }

    /**
     * Hands the work to the shared thread pool so the caller does not wait on the blocking
     * request.
     */
    public void tryGetUserInviteBizunitStat(final long jfid) {
        App.getThreadPool().execute(new InviteStatTask(this, jfid));
    }
}
