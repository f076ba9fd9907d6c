/*
 * Maps Favorite objects to the FAVORITE SQLite table for greenDAO, keyed by the String id stored
 * in a TEXT column named _id. Every column has one position used in four places: the Properties
 * ordinal (0 to 13), the CREATE TABLE list, the bindValues position (ordinal plus one, 1 to 14)
 * and the cursor read at offset plus the ordinal. For example, status is ordinal 12, bound at
 * position 13 and read from offset + 12, so inserting or moving a column means changing all four
 * places.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE".
 */
public class FavoriteDao extends AbstractDao<Favorite, String> {

    /**
     * Matches the literal name in the createTable and dropTable SQL, which do not use this
     * constant.
     */
    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named id but maps to the _id column, and unlike the DocumentMessage
         * key it is TEXT, not an integer.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property UserJid = new Property(1, String.class, "userJid", false, "USER_JID");
        public final static Property RoomJid = new Property(2, String.class, "roomJid", false, "ROOM_JID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property LocalImg = new Property(8, String.class, "localImg", false, "LOCAL_IMG");
        public final static Property Msg = new Property(9, String.class, "msg", false, "MSG");
        public final static Property Origin = new Property(10, String.class, "origin", false, "ORIGIN");
        public final static Property Source = new Property(11, String.class, "source", false, "SOURCE");
        /**
         * Queries on sync state can filter on this column using the Favorite STATUS values 0 to 4.
         */
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property UpdateTime = new Property(13, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class; this DAO does not override attachEntity, so
     * Favorite instances are not given a session.
     */
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so it does not
        // fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id key column has no NOT NULL, unlike FILEID in DOWNLOAD_TASK, and no
        // AUTOINCREMENT, so the id must come from the entity.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'_id' TEXT PRIMARY KEY ," + // 0: id
                "'USER_JID' TEXT ," + // 1: userJid
                "'ROOM_JID' TEXT ," + // 2: roomJid
                "'TYPE' TEXT ," + // 3: type
                "'TITLE' TEXT ," + // 4: title
                "'DESCRIPTION' TEXT ," + // 5: description
                "'URL' TEXT ," + // 6: url
                "'IMG' TEXT ," + // 7: img
                "'LOCAL_IMG' TEXT ," + // 8: localImg
                "'MSG' TEXT ," + // 9: msg
                "'ORIGIN' TEXT ," + // 10: origin
                "'SOURCE' TEXT ," + // 11: source
                "'STATUS' INTEGER ," + // 12: status
                "'UPDATE_TIME' INTEGER);"); // 13: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // The compiled statement is reused for each entity, so earlier values are cleared; any
        // null field below is then stored as SQL NULL.
        stmt.clearBindings();

        String id_ = entity.getId();
        // A null id is not bound, and nothing in this DAO generates a replacement key.
        if (id_ != null) {
            stmt.bindString(1, id_);
        }

        String userJid_ = entity.getUserJid();
        if (userJid_ != null) {
            stmt.bindString(2, userJid_);
        }

        String roomJid_ = entity.getRoomJid();
        if (roomJid_ != null) {
            stmt.bindString(3, roomJid_);
        }

        String type_ = entity.getType();
        if (type_ != null) {
            stmt.bindString(4, type_);
        }

        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(5, title_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(6, description_);
        }

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(7, url_);
        }

        String img_ = entity.getImg();
        if (img_ != null) {
            stmt.bindString(8, img_);
        }

        String localImg_ = entity.getLocalImg();
        if (localImg_ != null) {
            stmt.bindString(9, localImg_);
        }

        String msg_ = entity.getMsg();
        if (msg_ != null) {
            stmt.bindString(10, msg_);
        }

        String origin_ = entity.getOrigin();
        if (origin_ != null) {
            stmt.bindString(11, origin_);
        }

        String source_ = entity.getSource();
        if (source_ != null) {
            stmt.bindString(12, source_);
        }

        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // status is an Integer widened to long, the only integer binding SQLite statements
            // offer.
            stmt.bindLong(13, status_);
        }

        Long updateTime_ = entity.getUpdateTime();
        if (updateTime_ != null) {
            // updateTime is bound at position 14, the last placeholder, matching ordinal 13.
            stmt.bindLong(14, updateTime_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than reading a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // offset is the index of the first Favorite column in the cursor, so the same mapping
        // works when those columns follow others in a wider result.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userJid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomJid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // img
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // origin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // source
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Fills an existing Favorite in place, overwriting all fourteen fields including id, so
        // any holder of that object sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrigin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSource(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // status uses getInt to match the Integer field.
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(Favorite entity, long rowId) {
        // The key is the id already on the entity, so the SQLite rowid passed in is ignored; that
        // rowid is separate from the TEXT _id.
        return entity.getId();
    }

    @Override
    public String getKey(Favorite entity) {
        if (entity != null) {
            // Returns whatever id the entity holds, null included; a null entity also gives null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
