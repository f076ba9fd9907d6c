/*
 * Maps Subscribe objects to the SUBSCRIBE SQLite table for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates and loads rows. createTable and dropTable manage the
 * schema. bindValues writes an entity's six fields into a prepared statement, and the two
 * readEntity methods build or refill an entity from a cursor row. The order in Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets are matched by position alone, so all
 * four must change together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIBE".
 */
public class SubscribeDao extends AbstractDao<Subscribe, Long> {

    public static final String TABLENAME = "SUBSCRIBE";

    /**
     * Properties of entity Subscribe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Sid is the only key property, marked by the true flag. Its ordinal 0 is its cursor
         * column relative to the offset, and ordinal plus one gives its bind index.
         */
        public final static Property Sid = new Property(0, Long.class, "sid", true, "SID");
        public final static Property SubscribeName = new Property(1, String.class, "subscribeName", false, "SUBSCRIBE_NAME");
        public final static Property SubscribeDescribe = new Property(2, String.class, "subscribeDescribe", false, "SUBSCRIBE_DESCRIBE");
        public final static Property SubscribePicUrl = new Property(3, String.class, "subscribePicUrl", false, "SUBSCRIBE_PIC_URL");
        public final static Property Owner = new Property(4, String.class, "owner", false, "OWNER");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
    }

    public SubscribeDao(DaoConfig config) {
        super(config);
    }

    public SubscribeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, an existing table makes execSQL fail with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is AUTOINCREMENT, so an entity inserted with a null sid leaves that parameter
        // unbound and SQLite assigns a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "'SUBSCRIBE' (" + //
                "'SID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sid
                "'SUBSCRIBE_NAME' TEXT ," + // 1: subscribeName
                "'SUBSCRIBE_DESCRIBE' TEXT ," + // 2: subscribeDescribe
                "'SUBSCRIBE_PIC_URL' TEXT ," + // 3: subscribePicUrl
                "'OWNER' TEXT ," + // 4: owner
                "'PINYIN' TEXT);"); // 5: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBSCRIBE'";
        db.execSQL(sql);
    }

    /**
     * Called with a statement that is reused across entities, so every parameter must be rebound
     * or cleared for each call.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Subscribe entity) {
        // Clearing first turns every field that is null in this entity into NULL, instead of
        // keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long sid_ = entity.getSid();
        // The null check also avoids unboxing a null Long into bindLong. Bind indexes are
        // one-based: sid binds at 1 and pinyin, ordinal 5, binds at 6.
        if (sid_ != null) {
            stmt.bindLong(1, sid_);
        }

        String subscribeName_ = entity.getSubscribeName();
        if (subscribeName_ != null) {
            stmt.bindString(2, subscribeName_);
        }

        String subscribeDescribe_ = entity.getSubscribeDescribe();
        if (subscribeDescribe_ != null) {
            stmt.bindString(3, subscribeDescribe_);
        }

        String subscribePicUrl_ = entity.getSubscribePicUrl();
        if (subscribePicUrl_ != null) {
            stmt.bindString(4, subscribePicUrl_);
        }

        String owner_ = entity.getOwner();
        if (owner_ != null) {
            stmt.bindString(5, owner_);
        }

        String pinyin_ = entity.getPinyin();
        if (pinyin_ != null) {
            stmt.bindString(6, pinyin_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's fields start, so the same code can read a row
        // where other columns come first. With offset 0, the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Subscribe readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes null in the entity
        // rather than whatever the getter returns for it.
        Subscribe entity = new Subscribe( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subscribeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subscribeDescribe
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subscribePicUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pinyin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subscribe entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // form, so every field, sid included, is overwritten by the row.
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubscribeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubscribeDescribe(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubscribePicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Subscribe entity, long rowId) {
        // Copies the new row id into sid. An entity inserted with a null sid and given row 7 comes
        // back with sid 7, which getKey then reports.
        entity.setSid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subscribe entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getSid();
        } else {
            return null;
        }
    }

    /**
     * Subscribe has a setter for every column, so the DAO may write into existing instances.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
