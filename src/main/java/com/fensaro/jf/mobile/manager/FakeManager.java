/*
 * Keeps one cached Conversation for each fixed "_jf_fake_" id, so that locally built entries such
 * as account, favorites, topics, tasks and invites can be shown. It also holds a static table that
 * maps those ids to drawable icons. getInstance creates the single instance lazily, and its
 * constructor builds most entries, but only when JSecurityManager.isCertificated() is false. Every
 * create method follows one pattern: look the id up in the shared conversations map, build and
 * store the entry on the first call, then refresh its catalog, sort keys or times and return it.
 * load(catalog) and get(fromid) read that same map, so an entry is visible only after its create
 * method has run.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Conversation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Navigator;
import unnamed.TimeUtils;

// 管理本地更新的假数据，目前主要是未认证的用户使用
public class FakeManager extends BaseManager {
    /**
     * 我的账户
     */
    public static final String FROMID_MYACCOUNT = "_jf_fake_myaccount";
    /**
     * 我的收藏
     */
    public static final String FROMID_MYFAVORITES = "_jf_fake_myfavorites";
    /**
     * 我的足迹
     */
    public static final String FROMID_MY_FOOTPRINT = "_jf_fake_myfootprint";
    /**
     * 我的业务
     */
    public static final String FROMID_MY_BUSINESS = "_jf_fake_mybusiness";
    /**
     * 我的服务
     */
    public static final String FROMID_MY_SERVICES = "_jf_fake_myservices";

    /**
     * 会议管理
     */
    public static final String FROMID_MYMEETING = "_jf_fake_mymeeting";
    /**
     * 我的话题
     */
    public static final String FROMID_MYTOPIC = "_jf_fake_mytopic";
    /**
     * 我的订阅
     */
    public static final String FROMID_MYSUBSCRIBE = "_jf_fake_mysubscribe";

    /**
     * 我的任务
     */
    public static final String FROMID_TASK = "_jf_fake_task";
    /**
     * 我的人脉
     */
    public static final String FROMID_LINKMATE = "_jf_fake_linkmate";

    /**
     * 杰微刊
     */
    public static final String FROMID_COMMUNITY = "_jf_fake_community";
    /**
     * JF社区
     */
    public static final String FROMID_BBS = "_jf_fake_bbs";
    /**
     * 分享APP
     */
    public static final String FROMID_SHARE = "_jf_fake_share";
    /**
     * 雇员订单
     */
    public static final String FROMID_EMPLOYEE_ORDER = "_jf_fake_myemployee";
    /**
     * 雇主订单
     */
    public static final String FROMID_EMPLOYER_ORDER = "_jf_fake_myemployer";
    /**
     * 我的项目
     */
    public static final String FROMID_MY_PROJECT = "_jf_fake_fake_myprojects";
    /**
     * 关闭的话题
     */
    public static final String FROMID_CLOSEDTOPIC = "_jf_fake_closedtopic";

    // 我的邀请码，邀请好友
    public static final String FROMID_MYINVITE = "_jf_fake_myinvite";

    // 我的邀请码，邀请企业注册
    public static final String FROMID_MYINVITE_REGISTER = "_jf_fake_myinvite_register";

    // 我的意见反馈
    public static final String FROMID_CONTACTUS = "_jf_fake_myfeedback";

    // 特定条目的设置显示顺序值
    public static final long FIX_SORT_KEY_MYTOPIC = 10;
    /**
     * Each create method writes its FIX_SORT_KEY value into the entry's fix sort key on every
     * call, replacing the value set on first build; for example createMyTopictem stores 200 when
     * it builds the entry and 10 right after. These five rise 10, 20, 30, 40, 45 for topic,
     * subscribe, task, community and BBS; which direction Conversation sorts them is not decided
     * here.
     */
    public static final long FIX_SORT_KEY_MYSUBSCRIBE = 20;
    public static final long FIX_SORT_KEY_JTASK = 30;
    public static final long FIX_SORT_KEY_COMMUNITY = 40;
    public static final long FIX_SORT_KEY_BBS = 45;

    /**
     * Share, invite, invite-register and contact-us use 810 to 825, well above the 10 to 45 group,
     * so these four keep the order 810 < 815 < 820 < 825 among themselves and sit apart from the
     * first group whichever way the list sorts.
     */
    public static final long FIX_SORT_KEY_SHARE = 810;

    public static final long FIX_SORT_KEY_INVITE = 815;
    public static final long FIX_SORT_KEY_INVITE_REGISTER = 820;
    public static final long FIX_SORT_KEY_CONTACTUS = 825;


    /**
     * Returns null for a fromid with no entry, e.g. FROMID_CLOSEDTOPIC. Check for null before unboxing to int.
     */
    public static Integer getLocalFixIcon(String fromid) {
        // Reads the static map filled once in the static block below; nothing in the class writes
        // to it afterwards, so the result for a given id never changes.
        return fixIconIds.get(fromid);
    }

    /**
     * This initializer must stay above the static block: static initializers run in source order,
     * and the block's put calls use this field. The values are Android drawable resource ids from
     * the app's R class, keyed by the FROMID constants.
     */
    private static Map<String, Integer> fixIconIds = new HashMap<>();
    static {
        fixIconIds.put(FROMID_MYACCOUNT, R.drawable.bookmark_adapter_personal_icon);
        fixIconIds.put(FROMID_MY_FOOTPRINT, R.drawable.myfootprint);
        fixIconIds.put(FROMID_MYFAVORITES, R.drawable.bookmark_adapter_collection);
        fixIconIds.put(FROMID_LINKMATE, R.drawable.bookmark_adapter_mypeople);
        fixIconIds.put(FROMID_MY_BUSINESS, R.drawable.my_business);
        fixIconIds.put(FROMID_MY_SERVICES, R.drawable.my_services);
        fixIconIds.put(FROMID_MY_PROJECT, R.drawable.myproject);
        fixIconIds.put(FROMID_EMPLOYER_ORDER, R.drawable.my_employer);
        fixIconIds.put(FROMID_EMPLOYEE_ORDER, R.drawable.my_employee);
        fixIconIds.put(FROMID_MYMEETING, R.drawable.mymeeting);
        fixIconIds.put(FROMID_MYTOPIC, R.drawable.mytopic);
        fixIconIds.put(FROMID_MYSUBSCRIBE, R.drawable.mysubscribe);
        fixIconIds.put(FROMID_TASK, R.drawable.jtask);
        fixIconIds.put(FROMID_COMMUNITY, R.drawable.bookmark_adapter_jielink_early);
        fixIconIds.put(FROMID_BBS, R.drawable.bookmark_adapter_jf_area);
        fixIconIds.put(FROMID_SHARE, R.drawable.sharejf_icon);

        fixIconIds.put(FROMID_MYINVITE, R.drawable.invite_code);
        fixIconIds.put(FROMID_MYINVITE_REGISTER, R.drawable.invite_register);
        fixIconIds.put(FROMID_CONTACTUS, R.drawable.ic_contactuspng);
    }

    /**
     * Set only by getInstance on its first call and never cleared, so every caller of getInstance
     * shares one conversations map.
     */
    private static FakeManager instance = null;

    /**
     * When isCertificated() returns true the map starts empty and gets only the entries that later
     * callers build through the create methods. Otherwise the calls run in this order, and each
     * stamps TimeUtils.currentTimeMillis() as the sort key, so an entry built later gets a key
     * equal to or greater than one built earlier: account at t, contact-us at t or after.
     * createMySubscribeItem and createCommunityItem are not among these calls.
     */
    public FakeManager() {
        if (!JSecurityManager.isCertificated()) {
            createMyAccountItem();
            createMyFootprintItem();
            createMyFavoritesItem();
            createLinkMateItem();
            createEmployerOrderItem();
            createEmployeeOrderItem();
            createMyBusinessItem();
            createMyServicesItem();
            createMyProjectItem();
            createMyMeetingItem();
            createMyTopictem();
            createJTaskItem(false);
            createBBSItem();

            createShareItem();

            createInviteItem();
            createInviteRegister();

            createContactUSItem();
        }
    }

    /**
     * The certification check in the constructor therefore runs once, at first use; a later change
     * in certification does not add or remove entries by itself.
     */
    public static FakeManager getInstance() {
        if (instance == null) {
            instance = new FakeManager();
        }
        return instance;
    }

    /**
     * Keyed by fromid, with at most one Conversation per id; every create method reuses the stored
     * object, so changes callers make to a returned entry persist across calls. ConcurrentHashMap
     * rejects null keys and values, which the constant ids and freshly built entries satisfy.
     */
    private Map<String, Conversation> conversations = new ConcurrentHashMap<String, Conversation>();

    /**
     * Returns a new LinkedList holding every stored entry whose inCatalog(catalog) is true, in the
     * map's iteration order, which has no link to sort keys, so callers that need an order must
     * sort it. An empty map or no match gives an empty list, never null.
     */
    public List<Conversation> load(Integer catalog) {
        List<Conversation> result = new LinkedList<Conversation>();
        // ConcurrentHashMap iteration does not throw ConcurrentModificationException, so a create
        // method that adds an entry during this loop does not break it; the new entry may or may
        // not be included.
        for (Map.Entry<String, Conversation> entry : conversations
                .entrySet()) {
            Conversation conversation = entry.getValue();
            if (conversation.inCatalog(catalog)) {
                result.add(conversation);
            }
        }
        return result;
    }

    /**
     * 我的账户
     */
    public Conversation createMyAccountItem() {
        // The fields inside the null check are set once, on first build. Catalog, sort key and
        // display time below are rewritten on every call, so calling this again moves the account
        // entry back to CATALOG_NONE and gives it a fresh timestamp. The method returns whatever
        // postCreate() yields on the stored entry.
        Conversation conversation = conversations.get(FROMID_MYACCOUNT);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYACCOUNT);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的账户");
            conversation.setFixTitle("我的账户");
            // The URL is read from AppConfig only at first build, so this cached entry does not
            // pick up a later change to the configured account URL.
            conversation.setUrl(AppConfig.getMyAccountURL());
            conversation.setContent("");
            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        // One timestamp feeds both the sort key and the display time, so the two stay equal; a
        // call at time t sets both to t.
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }


    /**
     * 我的足迹
     */
    public Conversation createMyFootprintItem() {
        // Same get-or-build pattern as the account entry; its URL is made from "myFootprint", the
        // same text as FootprintManager.COMPONENTURL.
        Conversation conversation = conversations.get(FROMID_MY_FOOTPRINT);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MY_FOOTPRINT);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的足迹");
            conversation.setFixTitle("我的足迹");
            conversation.setUrl(Navigator.createJFURL("myFootprint"));
            conversation.setContent("");
            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的收藏
     */
    public Conversation createMyFavoritesItem() {
        Conversation conversation = conversations.get(FROMID_MYFAVORITES);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYFAVORITES);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的收藏");
            conversation.setFixTitle("我的收藏");
            conversation.setUrl(Navigator.createJFURL("myfavoritesnew"));

            conversation.setContent("");

            // Set only on first build and, unlike the topic, subscribe and task entries, never
            // overwritten by a FIX_SORT_KEY constant, so the favorites entry keeps 190 unless
            // other code changes it.
            conversation.setFixSortKey(190);

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的人脉
     */
    public Conversation createLinkMateItem() {
        // Same pattern as the account entry with no fix sort key: the catalog is reset to
        // CATALOG_NONE and both times are restamped on each call.
        Conversation conversation = conversations.get(FROMID_LINKMATE);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_LINKMATE);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的人脉");
            conversation.setFixTitle("我的人脉");
            conversation.setUrl(Navigator.createJFURL("linkmate"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 雇主订单
     */
    public Conversation createEmployerOrderItem() {
        // The employer and employee entries share createOrderItem and differ only in fromid and
        // title, so each sits in the map under its own id with otherwise identical settings.
        return createOrderItem(FROMID_EMPLOYER_ORDER, "我是雇主");
    }

    /**
     * 雇员（服务商）订单
     */
    public Conversation createEmployeeOrderItem() {
        return createOrderItem(FROMID_EMPLOYEE_ORDER, "我是服务商");
    }

    /** 订单一栏：同“我的账户”，不在任何列表分类里；点开要先登录，没有地址 */
    private Conversation createOrderItem(String fromid, String title) {
        // Unlike most builders, this one takes the id and title as arguments. A second call with
        // the same fromid returns the stored entry and ignores the new title, because setTitle
        // runs only on first build.
        Conversation conversation = conversations.get(fromid);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(fromid);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation.setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle(title);
            conversation.setFixTitle(title);
            conversation.setContent("");
            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的商机
     */
    public Conversation createMyBusinessItem() {
        // Same pattern as the account entry, with its URL made from "myBusiness" once, at first
        // build.
        Conversation conversation = conversations.get(FROMID_MY_BUSINESS);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MY_BUSINESS);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的商机");
            conversation.setFixTitle("我的商机");
            conversation.setUrl(Navigator.createJFURL("myBusiness"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的服务
     */
    public Conversation createMyServicesItem() {
        // Titled "服务管理" while keyed by FROMID_MY_SERVICES; otherwise it follows the account
        // pattern, with the URL made from "myServices" at first build.
        Conversation conversation = conversations.get(FROMID_MY_SERVICES);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MY_SERVICES);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("服务管理");
            conversation.setFixTitle("服务管理");
            conversation.setUrl(Navigator.createJFURL("myServices"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的项目
     */
    public Conversation createMyProjectItem() {
        // Differs from its neighbours in three ways: DISPLAYMODE_NUMBER instead of
        // DISPLAYMODE_ICON, no URL, and it returns the stored entry directly rather than the
        // result of postCreate(). Display time and sort key still get the same timestamp on every
        // call.
        Conversation conversation = conversations.get(FROMID_MY_PROJECT);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MY_PROJECT);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_NUMBER);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("项目管理");
            conversation.setFixTitle("项目管理");
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setDisplayTime(sortKey);
        conversation.setSortKey(sortKey);

        return conversation;
    }

    /**
     * 会议管理
     */
    public Conversation createMyMeetingItem() {
        // Account pattern with the URL made from "mymeeting"; the catalog is reset to CATALOG_NONE
        // and both times are restamped on every call.
        Conversation conversation = conversations.get(FROMID_MYMEETING);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYMEETING);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("会议管理");
            conversation.setFixTitle("会议管理");
            conversation.setUrl(Navigator.createJFURL("mymeeting"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setCatalog(Conversation.CATALOG_NONE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的话题
     */
    public Conversation createMyTopictem() {
        // The catalog is set to CATALOG_MINE only at first build and, unlike the CATALOG_NONE
        // entries, is not reset later, so catalog changes made elsewhere to this entry survive
        // repeated calls. Its title reads "我的群聊" while its id is FROMID_MYTOPIC.
        Conversation conversation = conversations.get(FROMID_MYTOPIC);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYTOPIC);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的群聊");
            conversation.setFixTitle("我的群聊");
            conversation.setUrl(Navigator.createJFURL("mytopic"));
            conversation.setContent("");

            conversation.setFixSortKey(200);

            conversations.put(conversation.getFromid(), conversation);
        }

        // Replaces the 200 stored on first build, so after any call the fix sort key is 10; the
        // sort key and display time are restamped on each call.
        conversation.setFixSortKey(FIX_SORT_KEY_MYTOPIC);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 我的订阅
     */
    public Conversation createMySubscribeItem() {
        // The sort key and display time are stamped only when the entry is first built, so later
        // calls keep its creation timestamps. Later calls refresh only the fix sort key, which
        // goes from 220 to FIX_SORT_KEY_MYSUBSCRIBE, 20. The constructor does not call this
        // method, so the entry exists only after some other caller runs it.
        Conversation conversation = conversations.get(FROMID_MYSUBSCRIBE);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYSUBSCRIBE);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("我的订阅");
            conversation.setFixTitle("我的订阅");
            conversation.setUrl(Navigator.createJFURL("mysubscribe"));
            conversation.setContent("");

            conversation.setFixSortKey(220);

            long sortKey = TimeUtils.currentTimeMillis();
            conversation.setSortKey(sortKey);
            conversation.setDisplayTime(sortKey);

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_MYSUBSCRIBE);

        return conversation.postCreate();
    }

    /**
     * JTask
     */
    public Conversation createJTaskItem(boolean update) {
        // Same shape as the subscribe entry: timestamps are set only at first build, and the fix
        // sort key of 240 is replaced by 30 on every call. The URL comes from
        // JTaskManager.getInstance().createTaskURL("") and stays fixed once the entry is built.
        Conversation conversation = conversations.get(FROMID_TASK);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_TASK);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("微任务");
            conversation.setFixTitle("微任务");
            conversation
                    .setUrl(JTaskManager.getInstance().createTaskURL(""));
            conversation.setContent("");

            conversation.setFixSortKey(240);

            long sortKey = TimeUtils.currentTimeMillis();
            conversation.setSortKey(sortKey);
            conversation.setDisplayTime(sortKey);

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_JTASK);

        return conversation.postCreate();
    }

    /**
     * 杰微刊
     */
    public Conversation createCommunityItem() {
        // Sets CATALOG_MINE at first build with the two-argument form, then on every call with the
        // one-argument form below. Like the project entry it returns the stored object rather than
        // postCreate()'s result, and the constructor does not build it.
        Conversation conversation = conversations.get(FROMID_COMMUNITY);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_COMMUNITY);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("杰微刊");
            conversation.setFixTitle("杰微刊");
            conversation.setUrl(Navigator.createJFURL("community"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_COMMUNITY);
        conversation.setCatalog(Conversation.CATALOG_MINE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setDisplayTime(sortKey);
        conversation.setSortKey(sortKey);

        return conversation;
    }

    /**
     * JF社区
     */
    public Conversation createBBSItem() {
        // The content is set only at first build, but the title and fix title are rewritten on
        // each call below.
        Conversation conversation = conversations.get(FROMID_BBS);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_BBS);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);

            conversation.setTitle("JF社区");
            conversation.setFixTitle("JF社区");

            conversation.setUrl(AppConfig.getBBSURL());
            conversation.setContent("解放号与你在一起");

            conversations.put(conversation.getFromid(), conversation);
        }

        // Rewriting the title on every call puts it back to "JF社区" if other code changed it on the
        // stored entry.
        conversation.setTitle("JF社区");
        conversation.setFixTitle("JF社区");

        conversation.setFixSortKey(FIX_SORT_KEY_BBS);
        conversation.setCatalog(Conversation.CATALOG_MINE);
        // Only the sort key is restamped here; this method never sets the display time, so it
        // keeps whatever value Conversation gives it or another caller stored.
        conversation.setSortKey(TimeUtils.currentTimeMillis());

        return conversation.postCreate();
    }

    /**
     * 分享APP
     */
    public Conversation createShareItem() {
        // CATALOG_MINE is set only at first build; the fix sort key is forced to 810 and both
        // times are restamped on each call.
        Conversation conversation = conversations.get(FROMID_SHARE);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_SHARE);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("分享APP");
            conversation.setFixTitle("分享APP");
            conversation.setUrl(Navigator.createJFURL("toShare"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_SHARE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 邀请码，好友邀请
     */
    public Conversation createInviteItem() {
        // Same shape as the share entry, with fix sort key 815 and the URL made from "invite".
        Conversation conversation = conversations.get(FROMID_MYINVITE);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYINVITE);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("邀请好友");
            conversation.setFixTitle("邀请好友");
            conversation.setUrl(Navigator.createJFURL("invite"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_INVITE);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 邀请码，注册邀请
     */
    public Conversation createInviteRegister() {
        // Fix sort key 820 and the URL made from "inviteRegister"; otherwise the same as the
        // invite entry.
        Conversation conversation = conversations.get(FROMID_MYINVITE_REGISTER);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_MYINVITE_REGISTER);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("邀请企业");
            conversation.setFixTitle("邀请企业");
            conversation.setUrl(Navigator.createJFURL("inviteRegister"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_INVITE_REGISTER);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }

    /**
     * 联系我们
     */
    public Conversation createContactUSItem() {
        // Fix sort key 825, the largest of the FIX_SORT_KEY constants, with the URL made from
        // "contactUs".
        Conversation conversation = conversations.get(FROMID_CONTACTUS);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromid(FROMID_CONTACTUS);
            conversation.setCatalog(Conversation.CATALOG_MINE, true);
            conversation.setGrade(Conversation.GRADE_NORMAL);
            conversation.setUnReadCount(0);
            conversation
                    .setDisplayMode(Conversation.DISPLAYMODE_ICON);
            conversation.setNotifyType(Conversation.NOTIFYTYPE_FOLLOW_APPSETTING);
            conversation.setTitle("联系我们");
            conversation.setFixTitle("联系我们");
            conversation.setUrl(Navigator.createJFURL("contactUs"));
            conversation.setContent("");

            conversations.put(conversation.getFromid(), conversation);
        }

        conversation.setFixSortKey(FIX_SORT_KEY_CONTACTUS);
        long sortKey = TimeUtils.currentTimeMillis();
        conversation.setSortKey(sortKey);
        conversation.setDisplayTime(sortKey);

        return conversation.postCreate();
    }


    /**
     * A plain lookup that creates nothing. It returns null for any id whose create method has not
     * yet run: FROMID_MYSUBSCRIBE before createMySubscribeItem, or every id when the instance was
     * built for a certificated user and no creator was called since.
     */
    public Conversation get(String fromid) {
        return conversations.get(fromid);
    }

}
