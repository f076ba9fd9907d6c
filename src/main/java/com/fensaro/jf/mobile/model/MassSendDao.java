/*
 * Maps MassSend objects to the MASS_SEND table through greenDAO's AbstractDao, keyed by an
 * auto-increment _id. bindValues writes fields by 1-based index, and readEntity reads them back by
 * cursor offset. updateKeyAfterInsert stores the new row id into the entity, so after an insert
 * the same object carries its key. Column order in CREATE TABLE, the Property ordinals, bind
 * indexes and cursor offsets must change together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MASS_SEND".
 */
public class MassSendDao extends AbstractDao<MassSend, Long> {

    public static final String TABLENAME = "MASS_SEND";

    /**
     * Properties of entity MassSend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Receivers = new Property(2, String.class, "receivers", false, "RECEIVERS");
        public final static Property CreateDate = new Property(3, Long.class, "createDate", false, "CREATE_DATE");
    }

    public MassSendDao(DaoConfig config) {
        super(config);
    }

    public MassSendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite assigns ids above any it has used before, so the ids of
        // deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "'MASS_SEND' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CONTENT' TEXT ," + // 1: content
                "'RECEIVERS' TEXT ," + // 2: receivers
                "'CREATE_DATE' INTEGER);"); // 3: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MASS_SEND'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MassSend entity) {
        // Cleared first because the statement can be reused. Fields left null below stay unbound
        // and are stored as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // A null id leaves parameter 1 unbound, so SQLite picks the next key on insert.
            stmt.bindLong(1, id_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(2, content_);
        }

        String receivers_ = entity.getReceivers();
        if (receivers_ != null) {
            stmt.bindString(3, receivers_);
        }

        Long createDate_ = entity.getCreateDate();
        if (createDate_ != null) {
            stmt.bindLong(4, createDate_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's first column sits in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MassSend readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter, so a NULL column becomes null instead of 0.
        MassSend entity = new MassSend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // receivers
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // createDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MassSend entity, int offset) {
        // Refills an existing instance in place, with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceivers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(MassSend entity, long rowId) {
        // Writes the row id back so a caller holding the entity sees its new key; for example,
        // inserting into an empty table gives id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MassSend entity) {
        // A null entity gives a null key.
        if (entity != null) {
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
