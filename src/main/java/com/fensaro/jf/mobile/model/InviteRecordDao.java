/*
 * Stores InviteRecord objects in INVITE_RECORD through greenDAO's AbstractDao with a Long
 * auto-increment key. Six columns map one-to-one to the entity fields in the order id, target,
 * name, status, time, jid. That order is shared by Properties, createTable, the bind indexes and
 * the cursor offsets. bindValues writes entity fields into an insert or update statement. The
 * readEntity overloads do the reverse from a cursor row, and updateKeyAfterInsert stores the
 * generated id on the entity.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INVITE_RECORD".
 */
public class InviteRecordDao extends AbstractDao<InviteRecord, Long> {

    public static final String TABLENAME = "INVITE_RECORD";

    /**
     * Properties of entity InviteRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and its offset from the cursor start
         * in readEntity. The bind index in bindValues is that ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target = new Property(1, String.class, "target", false, "TARGET");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * status is a TEXT column, so queries must compare it with strings, not numbers.
         */
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Jid = new Property(5, String.class, "jid", false, "JID");
    }

    public InviteRecordDao(DaoConfig config) {
        super(config);
    }

    public InviteRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. TARGET, NAME, STATUS, TIME and JID all accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'INVITE_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TARGET' TEXT," + // 1: target
                "'NAME' TEXT," + // 2: name
                "'STATUS' TEXT," + // 3: status
                "'TIME' INTEGER," + // 4: time
                "'JID' TEXT);"); // 5: jid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVITE_RECORD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InviteRecord entity) {
        // Sets all six parameters to NULL, so a field skipped below because it is null is stored
        // as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL and SQLite picks the next row id. A set id is inserted
        // as given.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String target_ = entity.getTarget();
        if (target_ != null) {
            stmt.bindString(2, target_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }

        String status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindString(4, status_);
        }

        // time is bound as an INTEGER and read back with getLong, so the full long range is kept.
        Long time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(5, time_);
        }

        String jid_ = entity.getJid();
        if (jid_ != null) {
            stmt.bindString(6, jid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, giving null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteRecord readEntity(Cursor cursor, int offset) {
        // Example with offset 3, as when these columns follow three others in a joined query: id
        // comes from column 3, target from 4 and jid from 8.
        InviteRecord entity = new InviteRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // jid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InviteRecord entity, int offset) {
        // Refills an existing instance in place. A NULL column overwrites the field with null
        // instead of leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setJid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(InviteRecord entity, long rowId) {
        // rowId equals _id because that column is an INTEGER PRIMARY KEY. The entity then holds
        // the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InviteRecord entity) {
        // A null entity yields null.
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
