/*
 * Maps ChatMsg to the CHAT_MSG SQLite table through greenDAO's AbstractDao, keyed by the Long id.
 * createTable and dropTable issue the DDL, bindValues copies an entity into a prepared insert or
 * update statement, the readEntity overloads and readKey turn a cursor row back into Java values,
 * and updateKeyAfterInsert writes the new row id back into the entity. Column position is the
 * contract they all share: the Property ordinals, the DDL column order, the 1-based bind indexes
 * and the 0-based cursor offsets must stay in step, or values land in the wrong fields.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MSG".
 */
public class ChatMsgDao extends AbstractDao<ChatMsg, Long> {

    /**
     * The DDL strings below spell the table name out instead of using this constant, so a rename
     * has to touch them as well.
     */
    public static final String TABLENAME = "CHAT_MSG";

    /**
     * Properties of entity ChatMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only key and maps to the _id column, the rest to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Room = new Property(1, String.class, "room", false, "ROOM");
        public final static Property Sender = new Property(2, String.class, "sender", false, "SENDER");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property ChatTime = new Property(4, Long.class, "chatTime", false, "CHAT_TIME");
        public final static Property SerialNumber = new Property(5, Long.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
        public final static Property Subject = new Property(8, String.class, "subject", false, "SUBJECT");
        public final static Property RefId = new Property(9, String.class, "refId", false, "REF_ID");
        public final static Property MsgForSeach = new Property(10, String.class, "msgForSeach", false, "MSG_FOR_SEACH");
    }

    public ChatMsgDao(DaoConfig config) {
        super(config);
    }

    public ChatMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS 'CHAT_MSG', so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a null id lets SQLite pick
        // the next row id; every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MSG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ROOM' TEXT ," + // 1: room
                "'SENDER' TEXT ," + // 2: sender
                "'STATUS' INTEGER ," + // 3: status
                "'CHAT_TIME' INTEGER ," + // 4: chatTime
                "'SERIAL_NUMBER' INTEGER ," + // 5: serialNumber
                "'TYPE' INTEGER ," + // 6: type
                "'DATA' TEXT ," + // 7: data
                "'SUBJECT' TEXT ," + // 8: subject
                "'REF_ID' TEXT ," + // 9: refId
                "'MSG_FOR_SEACH' TEXT);"); // 10: msgForSeach
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MSG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMsg entity) {
        // The statement is reused between entities, and a null field is skipped rather than bound,
        // so clearing first makes that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // Bind index is the column ordinal plus one: id at 1 through msgForSeach at 11.
            stmt.bindLong(1, id_);
        }

        String room_ = entity.getRoom();
        if (room_ != null) {
            stmt.bindString(2, room_);
        }

        String sender_ = entity.getSender();
        if (sender_ != null) {
            stmt.bindString(3, sender_);
        }

        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // Integer values are bound as long and read back with getInt.
            stmt.bindLong(4, status_);
        }

        Long chatTime_ = entity.getChatTime();
        if (chatTime_ != null) {
            stmt.bindLong(5, chatTime_);
        }

        Long serialNumber_ = entity.getSerialNumber();
        if (serialNumber_ != null) {
            stmt.bindLong(6, serialNumber_);
        }

        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(7, type_);
        }

        String data_ = entity.getData();
        if (data_ != null) {
            stmt.bindString(8, data_);
        }

        String subject_ = entity.getSubject();
        if (subject_ != null) {
            stmt.bindString(9, subject_);
        }

        String refId_ = entity.getRefId();
        if (refId_ != null) {
            stmt.bindString(10, refId_);
        }

        String msgForSeach_ = entity.getMsgForSeach();
        if (msgForSeach_ != null) {
            stmt.bindString(11, msgForSeach_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code works when
        // other columns come first; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMsg readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so SQL NULL becomes Java null instead of
        // whatever the typed getter returns for it.
        ChatMsg entity = new ChatMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // room
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sender
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // chatTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // serialNumber
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subject
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // refId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // msgForSeach
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMsg entity, int offset) {
        // Refills an existing instance using the same offsets; the transient cmd and onlineMessage
        // fields are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setChatTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRefId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgForSeach(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMsg entity, long rowId) {
        // rowId comes from the insert, so an entity inserted with a null id and given row 42 ends
        // up with id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMsg entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations for this entity.
        return true;
    }

}
