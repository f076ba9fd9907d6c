/*
 * Maps Conversation objects to the 26-column CONVERSATION table with the same greenDAO pattern:
 * schema SQL, a bindValues that writes in column order, and cursor readers that must stay in step
 * with the Properties ordinals. Two things set it apart. It keeps the DaoSession it was built with
 * and hands it to each entity in attachEntity. FIX_SORT_KEY is the one primitive, NOT NULL column,
 * so it is bound and read without the null checks used for every other column. The primary key is
 * the FROMID string held by the entity.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, String> {

    /**
     * The SQL below repeats this name as a literal, so renaming the table means editing those
     * strings as well.
     */
    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its value comes from the entity, never from
         * SQLite.
         */
        public final static Property Fromid = new Property(0, String.class, "fromid", true, "FROMID");
        public final static Property Parent = new Property(1, String.class, "parent", false, "PARENT");
        public final static Property Header = new Property(2, String.class, "header", false, "HEADER");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property FixIcon = new Property(4, String.class, "fixIcon", false, "FIX_ICON");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property FixTitle = new Property(6, String.class, "fixTitle", false, "FIX_TITLE");
        public final static Property Tip = new Property(7, String.class, "tip", false, "TIP");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Body = new Property(9, String.class, "body", false, "BODY");
        /**
         * Boxed Long, so a conversation without a display time stores NULL rather than 0.
         */
        public final static Property DisplayTime = new Property(10, Long.class, "displayTime", false, "DISPLAY_TIME");
        public final static Property Footer = new Property(11, String.class, "footer", false, "FOOTER");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property Catalog = new Property(13, Integer.class, "catalog", false, "CATALOG");
        public final static Property Grade = new Property(14, Integer.class, "grade", false, "GRADE");
        public final static Property UnReadCount = new Property(15, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property DisplayMode = new Property(16, Integer.class, "displayMode", false, "DISPLAY_MODE");
        /**
         * SortKey is a nullable Long, unlike FixSortKey on the next line, which is declared with
         * the primitive long.class.
         */
        public final static Property SortKey = new Property(17, Long.class, "sortKey", false, "SORT_KEY");
        /**
         * The one primitive-typed property in this table. It pairs with the NOT NULL column in
         * createTable and the unchecked bind and read below.
         */
        public final static Property FixSortKey = new Property(18, long.class, "fixSortKey", false, "FIX_SORT_KEY");
        public final static Property NotifyType = new Property(19, Integer.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property Draft = new Property(20, String.class, "draft", false, "DRAFT");
        public final static Property EditableDraftString = new Property(21, String.class, "editableDraftString", false, "EDITABLE_DRAFT_STRING");
        public final static Property AiteList = new Property(22, String.class, "aiteList", false, "AITE_LIST");
        public final static Property Xstatus = new Property(23, Integer.class, "xstatus", false, "XSTATUS");
        public final static Property X = new Property(24, String.class, "x", false, "X");
        public final static Property InitState = new Property(25, String.class, "initState", false, "INIT_STATE");
    }

    /**
     * Set only by the two-argument constructor. With the config-only constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here because the base class does not expose it to attachEntity in this code.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating the table on a database that already has it does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must equal the Properties ordinals 0 to 25. FIX_SORT_KEY is the only
        // NOT NULL column besides the key.
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION' (" + //
                "'FROMID' TEXT PRIMARY KEY NOT NULL ," + // 0: fromid
                "'PARENT' TEXT ," + // 1: parent
                "'HEADER' TEXT ," + // 2: header
                "'ICON' TEXT ," + // 3: icon
                "'FIX_ICON' TEXT ," + // 4: fixIcon
                "'TITLE' TEXT ," + // 5: title
                "'FIX_TITLE' TEXT ," + // 6: fixTitle
                "'TIP' TEXT ," + // 7: tip
                "'CONTENT' TEXT ," + // 8: content
                "'BODY' TEXT ," + // 9: body
                "'DISPLAY_TIME' INTEGER ," + // 10: displayTime
                "'FOOTER' TEXT ," + // 11: footer
                "'URL' TEXT ," + // 12: url
                "'CATALOG' INTEGER ," + // 13: catalog
                "'GRADE' INTEGER ," + // 14: grade
                "'UN_READ_COUNT' INTEGER ," + // 15: unReadCount
                "'DISPLAY_MODE' INTEGER ," + // 16: displayMode
                "'SORT_KEY' INTEGER ," + // 17: sortKey
                "'FIX_SORT_KEY' INTEGER NOT NULL ," + // 18: fixSortKey
                "'NOTIFY_TYPE' INTEGER ," + // 19: notifyType
                "'DRAFT' TEXT ," + // 20: draft
                "'EDITABLE_DRAFT_STRING' TEXT ," + // 21: editableDraftString
                "'AITE_LIST' TEXT ," + // 22: aiteList
                "'XSTATUS' INTEGER ," + // 23: xstatus
                "'X' TEXT ," + // 24: x
                "'INIT_STATE' TEXT);"); // 25: initState
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONVERSATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Nullable fields are skipped rather than bound. Clearing first keeps values from a
        // previously bound Conversation out of those positions.
        stmt.clearBindings();

        // Parameters are ordinal + 1, so fromid (ordinal 0) is parameter 1. A null fromid leaves
        // it NULL, which the primary-key NOT NULL rejects.
        String fromid_ = entity.getFromid();
        if (fromid_ != null) {
            stmt.bindString(1, fromid_);
        }

        String parent_ = entity.getParent();
        if (parent_ != null) {
            stmt.bindString(2, parent_);
        }

        String header_ = entity.getHeader();
        if (header_ != null) {
            stmt.bindString(3, header_);
        }

        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(4, icon_);
        }

        String fixIcon_ = entity.getFixIcon();
        if (fixIcon_ != null) {
            stmt.bindString(5, fixIcon_);
        }

        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(6, title_);
        }

        String fixTitle_ = entity.getFixTitle();
        if (fixTitle_ != null) {
            stmt.bindString(7, fixTitle_);
        }

        String tip_ = entity.getTip();
        if (tip_ != null) {
            stmt.bindString(8, tip_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(9, content_);
        }

        String body_ = entity.getBody();
        if (body_ != null) {
            stmt.bindString(10, body_);
        }

        // displayTime is ordinal 10, so it binds at position 11.
        Long displayTime_ = entity.getDisplayTime();
        if (displayTime_ != null) {
            stmt.bindLong(11, displayTime_);
        }

        String footer_ = entity.getFooter();
        if (footer_ != null) {
            stmt.bindString(12, footer_);
        }

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(13, url_);
        }

        Integer catalog_ = entity.getCatalog();
        if (catalog_ != null) {
            stmt.bindLong(14, catalog_);
        }

        Integer grade_ = entity.getGrade();
        if (grade_ != null) {
            stmt.bindLong(15, grade_);
        }

        Integer unReadCount_ = entity.getUnReadCount();
        if (unReadCount_ != null) {
            stmt.bindLong(16, unReadCount_);
        }

        Integer displayMode_ = entity.getDisplayMode();
        if (displayMode_ != null) {
            stmt.bindLong(17, displayMode_);
        }

        // sortKey is ordinal 17, so it binds at position 18.
        Long sortKey_ = entity.getSortKey();
        if (sortKey_ != null) {
            stmt.bindLong(18, sortKey_);
        }

        // getFixSortKey returns a primitive long, so there is no null case. The value is always
        // bound at position 19 (ordinal 18 + 1), which keeps the column's NOT NULL satisfied.
        stmt.bindLong(19, entity.getFixSortKey());

        // notifyType is ordinal 19, so it binds at 20. From here each position stays ordinal + 1.
        Integer notifyType_ = entity.getNotifyType();
        if (notifyType_ != null) {
            stmt.bindLong(20, notifyType_);
        }

        String draft_ = entity.getDraft();
        if (draft_ != null) {
            stmt.bindString(21, draft_);
        }

        String editableDraftString_ = entity.getEditableDraftString();
        if (editableDraftString_ != null) {
            stmt.bindString(22, editableDraftString_);
        }

        String aiteList_ = entity.getAiteList();
        if (aiteList_ != null) {
            stmt.bindString(23, aiteList_);
        }

        Integer xstatus_ = entity.getXstatus();
        if (xstatus_ != null) {
            stmt.bindLong(24, xstatus_);
        }

        String x_ = entity.getX();
        if (x_ != null) {
            stmt.bindString(25, x_);
        }

        // The last column: ordinal 25 gives parameter 26, matching the 26 columns in createTable.
        String initState_ = entity.getInitState();
        if (initState_ != null) {
            stmt.bindString(26, initState_);
        }
    }

    @Override
    protected void attachEntity(Conversation entity) {
        // The base attach runs first. Then the entity is given this DAO's session, which is null
        // if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row. A NULL FROMID gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Arguments follow the Conversation constructor's order, which is the column order. Every
        // column except FIX_SORT_KEY is checked with isNull, so NULL maps to null. FIX_SORT_KEY is
        // read directly because the schema declares it NOT NULL.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fromid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // header
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fixIcon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fixTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tip
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // body
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // displayTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // footer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // catalog
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // grade
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // unReadCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // displayMode
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // sortKey
            cursor.getLong(offset + 18), // fixSortKey
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // notifyType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // draft
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // editableDraftString
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // aiteList
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // xstatus
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // x
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // initState
        );
        // The returned entity is not given a session here; that happens only through attachEntity.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructor path,
        // overwriting every field including the key.
        entity.setFromid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFixIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFixTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBody(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisplayTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFooter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCatalog(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setGrade(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUnReadCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDisplayMode(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSortKey(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Read without isNull, matching the primitive setter and the NOT NULL column.
        entity.setFixSortKey(cursor.getLong(offset + 18));
        entity.setNotifyType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDraft(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEditableDraftString(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAiteList(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setXstatus(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setX(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInitState(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected String updateKeyAfterInsert(Conversation entity, long rowId) {
        // The key is the FROMID text on the entity, so the rowId from the insert is not used.
        return entity.getFromid();
    }

    @Override
    public String getKey(Conversation entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getFromid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class refill existing Conversation instances through the
        // three-argument readEntity.
        return true;
    }

}
