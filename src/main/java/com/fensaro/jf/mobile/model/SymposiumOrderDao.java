/*
 * Maps SymposiumOrder objects to the SYMPOSIUM_ORDER table for greenDAO, using the room text as
 * primary key instead of a generated row id. bindValues writes nine fields into an insert or
 * update statement. readKey and the two readEntity methods read them back from a cursor, and both
 * getKey and updateKeyAfterInsert report the room. Integer and Boolean fields are stored in
 * INTEGER columns, with booleans as 1 or 0. Column order in Properties, the table definition, the
 * bind indexes and the cursor offsets must stay in step.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYMPOSIUM_ORDER".
 */
public class SymposiumOrderDao extends AbstractDao<SymposiumOrder, String> {

    public static final String TABLENAME = "SYMPOSIUM_ORDER";

    /**
     * Properties of entity SymposiumOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Room is the key property, marked by the true flag. Ordinal 0 is its cursor column
         * relative to the offset, and ordinal plus one is its bind index.
         */
        public final static Property Room = new Property(0, String.class, "room", true, "ROOM");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Creater = new Property(3, String.class, "creater", false, "CREATER");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property ComeTime = new Property(6, Long.class, "comeTime", false, "COME_TIME");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        /**
         * IsRead is a Boolean property but lives in an INTEGER column; bindValues and readEntity
         * convert between the two.
         */
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
    }

    public SymposiumOrderDao(DaoConfig config) {
        super(config);
    }

    public SymposiumOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROOM is TEXT PRIMARY KEY NOT NULL, so no id is generated. Each insert needs a room, and
        // inserting a room that already exists conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "'SYMPOSIUM_ORDER' (" + //
                "'ROOM' TEXT PRIMARY KEY NOT NULL ," + // 0: room
                "'TITLE' TEXT ," + // 1: title
                "'DESCRIPTION' TEXT ," + // 2: description
                "'CREATER' TEXT ," + // 3: creater
                "'START_TIME' TEXT ," + // 4: startTime
                "'END_TIME' TEXT ," + // 5: endTime
                "'COME_TIME' INTEGER ," + // 6: comeTime
                "'STATUS' INTEGER ," + // 7: status
                "'IS_READ' INTEGER);"); // 8: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYMPOSIUM_ORDER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SymposiumOrder entity) {
        // Clearing first makes every null field bind as NULL, instead of keeping the previous
        // entity's value in the reused statement.
        stmt.clearBindings();

        String room_ = entity.getRoom();
        // A null room stays unbound and writes NULL, which the NOT NULL key rejects on insert.
        if (room_ != null) {
            stmt.bindString(1, room_);
        }

        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(2, title_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(3, description_);
        }

        String creater_ = entity.getCreater();
        if (creater_ != null) {
            stmt.bindString(4, creater_);
        }

        String startTime_ = entity.getStartTime();
        if (startTime_ != null) {
            stmt.bindString(5, startTime_);
        }

        String endTime_ = entity.getEndTime();
        if (endTime_ != null) {
            stmt.bindString(6, endTime_);
        }

        Long comeTime_ = entity.getComeTime();
        if (comeTime_ != null) {
            stmt.bindLong(7, comeTime_);
        }

        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // The Integer status is widened to long for bindLong and comes back through getInt on
            // read. The null check avoids unboxing a null.
            stmt.bindLong(8, status_);
        }

        Boolean isRead_ = entity.getIsRead();
        if (isRead_ != null) {
            // true is stored as 1 and false as 0. A null isRead leaves the column NULL, so the
            // value keeps three states.
            stmt.bindLong(9, isRead_ ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the room column at the offset, which lets the DAO get the key as text without
        // building a SymposiumOrder.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SymposiumOrder readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that NULL stays null. isRead is read as a short
        // and any nonzero value counts as true, so a stored 1 or 2 both give true.
        SymposiumOrder entity = new SymposiumOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // room
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creater
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // comeTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SymposiumOrder entity, int offset) {
        // Applies the constructor's mapping in place: every field of the given object, room
        // included, is replaced by the row's values.
        entity.setRoom(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreater(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComeTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(SymposiumOrder entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied room. The entity is left
        // unchanged and its room is the key the DAO records.
        return entity.getRoom();
    }

    @Override
    public String getKey(SymposiumOrder entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getRoom();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
