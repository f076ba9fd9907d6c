/*
 * Opens one greenDAO-backed SQLite database per owner and keeps the store object for it in a
 * static map, so all callers for the same owner share one connection and one DaoSession. The owner
 * is the bare user of the chat account when that account is ready. Otherwise it is the jid in the
 * saved loginUser JSON, and failing that the global name. Every database gets the tables of all
 * DAOs in DAO_CLASSES, and the KVTable DAO also serves as a persistent key-value map through getV
 * and updateKV.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.*;
import com.fensaro.jf.mobile.model.MassSendDao;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 本地数据库与键值表。每个登录用户一个 greenDAO 数据库（jf_&lt;用户&gt;.db），
 * 未登录和全局设置用 jf_global.db；键值存在其中的 KVTABLE 表里，重启后仍在。
 * 当前用户是已登录的聊天账号，否则取自 AppConfig 偏好里登录时保存的 "loginUser"（JSON 的 jid）。
 */
public class KeyValueStore {

    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes existing files run onUpgrade,
     * which only creates tables that are not there yet.
     */
    private static final int DB_VERSION = 1;
    /**
     * Owner name for the shared database, which gives the file jf_global.db.
     */
    private static final String GLOBAL = "global";

    /**
     * Every DAO the session configures. This list must match the createTable calls in
     * OpenHelper.onCreate, or a DAO would point at a table that was never created.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            ChatMsgDao.class,
            ContactDao.class,
            UserTagDao.class,
            TagDao.class,
            ConversationDao.class,
            GroupchatMemberDao.class,
            GroupchatDao.class,
            KVTableDao.class,
            UserProjectDao.class,
            ProjectDao.class,
            LightAppDao.class,
            SubscribeDao.class,
            ArticleDao.class,
            FavoriteDao.class,
            TaskDao.class,
            TaskRoleDao.class,
            PhoneContactInfoDao.class,
            InviteCountInfoDao.class,
            InviteRecordDao.class,
            NewContactInfoDao.class,
            SymposiumOrderDao.class,
            MassSendDao.class,
            CommunityCatalogDao.class,
            CommunityArcticleDao.class,
            PeriodicalDao.class,
            DownloadTaskDao.class,
            RequirementInfoDao.class,
            ServiceChatDao.class,
            ConversationGroupDao.class,
            QAVMemberDao.class,
            ReplyDao.class,
            ReportMessageDao.class,
            QuestionMessageDao.class,
            VocMessageDao.class,
            HelpMessageDao.class,
            DocumentMessageDao.class,
            ReportDao.class,
            QuestionDao.class,
            VocDao.class,
            HelpDao.class,
            DocumentDao.class,
            TeamWorkDocumentDao.class,
            JFOrderDao.class,
            BidMemberDao.class,
            OrderMeetingDao.class,
            OrderMemberDao.class,
            CheckPointDao.class,
            StagePointDao.class,
            WarnDao.class,
            AssessDao.class,
            JFProjectDao.class,
            ServiceDao.class,
            ServiceProviderDao.class,
            ProvinceDao.class,
            ClassifyDao.class,
            BusinessDao.class,
            EmployerOrderDao.class,
            EmployeeOrderDao.class,
            ActivitiesDao.class,
            OrderBidDao.class,
            ServiceForFvOrFpDao.class,
            ShopForFvOrFpDao.class,
            RequirementForFvOrFpDao.class
    };

    /**
     * Open stores keyed by owner. The map is touched only inside the synchronized get, and entries
     * are never removed, so switching users opens a second database beside the first.
     */
    private static final Map<String, KeyValueStore> stores = new HashMap<String, KeyValueStore>();

    /**
     * Writable database kept open for the life of the store; the DaoSession runs on it.
     */
    private final SQLiteDatabase db;
    private final DaoSession daoSession;

    private KeyValueStore(Context context, String owner) {
        db = new OpenHelper(context, "jf_" + owner.replaceAll("[^A-Za-z0-9_.@-]", "_") + ".db").getWritableDatabase();
        // Builds one DaoConfig per DAO class over the same database, and DaoSession takes its DAOs
        // from this map.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
        for (Class<? extends AbstractDao<?, ?>> c : DAO_CLASSES) {
            configs.put(c, new DaoConfig(db, c));
        }
        // IdentityScopeType.Session makes the session cache entities by key, so loading the same
        // row again returns the same instance.
        daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    /** 当前登录用户的库；未登录时与全局库相同 */
    public static KeyValueStore getInstance() {
        // The owner is worked out on every call, so after login or logout the next call moves to
        // the other database without any reset.
        return get(currentUser());
    }

    /** 全局库（与登录用户无关的设置） */
    public static KeyValueStore getGlobalInstance() {
        return get(GLOBAL);
    }

    /**
     * Synchronized so that two threads asking for a new owner at the same time cannot both open
     * the file and store two instances.
     */
    private static synchronized KeyValueStore get(String owner) {
        KeyValueStore s = stores.get(owner);
        if (s == null) {
            // Opening happens inside the lock, so the first call for an owner blocks other callers
            // until the database exists.
            s = new KeyValueStore(App.getInstance(), owner);
            stores.put(owner, s);
        }
        return s;
    }

    private static String currentUser() {
        // 登录时聊天服务器在登录用户记下之前就送来离线消息：聊天已登录时以聊天账号为准
        XMPPManager chat = XMPPManager.getInstance();
        if (chat != null && chat.isReady()) {
            return chat.getBareUser();
        }
        // Fallback is the jid field of the loginUser JSON in AppConfig's shared preferences. A
        // missing, empty or unparsable value falls through to the global owner.
        String json = AppConfig.getSharedPreferences().getString("loginUser", null);
        if (json != null) {
            try {
                String jid = new JSONObject(json).optString("jid", "");
                if (jid.length() > 0) {
                    return jid;
                }
            } catch (Exception e) {
                Logger.e("KeyValueStore loginUser parse error", e);
            }
        }
        return GLOBAL;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** 键对应的值；没有时为 null */
    public String getV(String k) {
        // Queries by the K property and returns the V of the first matching row, or null when no
        // row matches.
        List<KVTable> list = daoSession.getKVTableDao().queryBuilder().where(KVTableDao.Properties.K.eq(k)).list();
        return list.isEmpty() ? null : list.get(0).getV();
    }

    /** 写入（或覆盖）一个键值 */
    public void updateKV(String k, String v) {
        // insertOrReplace replaces a row that has the same primary key as the new KVTable instead
        // of failing.
        daoSession.getKVTableDao().insertOrReplace(new KVTable(k, v));
    }

    /** 同 updateKV */
    public void updateKVTable(String k, String v) {
        updateKV(k, v);
    }

    /**
     * Creates the tables when a file is new; upgrades only repeat that creation.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each createTable call passes true for if-not-exists, so running this over an
            // existing file keeps the tables already there and their data.
            ChatMsgDao.createTable(db, true);
            ContactDao.createTable(db, true);
            UserTagDao.createTable(db, true);
            TagDao.createTable(db, true);
            ConversationDao.createTable(db, true);
            GroupchatMemberDao.createTable(db, true);
            GroupchatDao.createTable(db, true);
            KVTableDao.createTable(db, true);
            UserProjectDao.createTable(db, true);
            ProjectDao.createTable(db, true);
            LightAppDao.createTable(db, true);
            SubscribeDao.createTable(db, true);
            ArticleDao.createTable(db, true);
            FavoriteDao.createTable(db, true);
            TaskDao.createTable(db, true);
            TaskRoleDao.createTable(db, true);
            PhoneContactInfoDao.createTable(db, true);
            InviteCountInfoDao.createTable(db, true);
            InviteRecordDao.createTable(db, true);
            NewContactInfoDao.createTable(db, true);
            SymposiumOrderDao.createTable(db, true);
            MassSendDao.createTable(db, true);
            CommunityCatalogDao.createTable(db, true);
            CommunityArcticleDao.createTable(db, true);
            PeriodicalDao.createTable(db, true);
            DownloadTaskDao.createTable(db, true);
            RequirementInfoDao.createTable(db, true);
            ServiceChatDao.createTable(db, true);
            ConversationGroupDao.createTable(db, true);
            QAVMemberDao.createTable(db, true);
            ReplyDao.createTable(db, true);
            ReportMessageDao.createTable(db, true);
            QuestionMessageDao.createTable(db, true);
            VocMessageDao.createTable(db, true);
            HelpMessageDao.createTable(db, true);
            DocumentMessageDao.createTable(db, true);
            ReportDao.createTable(db, true);
            QuestionDao.createTable(db, true);
            VocDao.createTable(db, true);
            HelpDao.createTable(db, true);
            DocumentDao.createTable(db, true);
            TeamWorkDocumentDao.createTable(db, true);
            JFOrderDao.createTable(db, true);
            BidMemberDao.createTable(db, true);
            OrderMeetingDao.createTable(db, true);
            OrderMemberDao.createTable(db, true);
            CheckPointDao.createTable(db, true);
            StagePointDao.createTable(db, true);
            WarnDao.createTable(db, true);
            AssessDao.createTable(db, true);
            JFProjectDao.createTable(db, true);
            ServiceDao.createTable(db, true);
            ServiceProviderDao.createTable(db, true);
            ProvinceDao.createTable(db, true);
            ClassifyDao.createTable(db, true);
            BusinessDao.createTable(db, true);
            EmployerOrderDao.createTable(db, true);
            EmployeeOrderDao.createTable(db, true);
            ActivitiesDao.createTable(db, true);
            OrderBidDao.createTable(db, true);
            ServiceForFvOrFpDao.createTable(db, true);
            ShopForFvOrFpDao.createTable(db, true);
            RequirementForFvOrFpDao.createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading only re-runs onCreate. That adds tables new to the list but never alters
            // or drops existing ones, so old tables keep their columns and rows.
            onCreate(db);
        }
    }
}
