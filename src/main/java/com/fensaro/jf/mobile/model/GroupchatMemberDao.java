/*
 * Maps GroupchatMember entities to GROUPCHAT_MEMBER, whose key is an autoincrement _id. The column
 * order in createTable must line up with the Properties ordinals, the cursor offsets and the bind
 * indexes, which are the ordinal plus one. On insert, the SQLite row id becomes the entity's id,
 * so new members can be saved with a null id. No session is handed to these entities.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUPCHAT_MEMBER".
 */
public class GroupchatMemberDao extends AbstractDao<GroupchatMember, Long> {

    public static final String TABLENAME = "GROUPCHAT_MEMBER";

    /**
     * Properties of entity GroupchatMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key property; RoomJid is the column Groupchat queries members by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoomJid = new Property(1, String.class, "roomJid", false, "ROOM_JID");
        public final static Property UserJid = new Property(2, String.class, "userJid", false, "USER_JID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
    }

    public GroupchatMemberDao(DaoConfig config) {
        super(config);
    }

    public GroupchatMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROOM_JID and USER_JID carry no uniqueness constraint, so the same user can be stored
        // more than once for one room.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPCHAT_MEMBER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ROOM_JID' TEXT ," + // 1: roomJid
                "'USER_JID' TEXT ," + // 2: userJid
                "'NICKNAME' TEXT);"); // 3: nickname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPCHAT_MEMBER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupchatMember entity) {
        // Bindings are reset so that a null id binds NULL, letting AUTOINCREMENT assign a new id
        // instead of reusing a stale value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // An id that is set is bound explicitly, so inserting with an id already in the table
            // conflicts with that row.
            stmt.bindLong(1, id_);
        }

        String roomJid_ = entity.getRoomJid();
        if (roomJid_ != null) {
            stmt.bindString(2, roomJid_);
        }

        String userJid_ = entity.getUserJid();
        if (userJid_ != null) {
            stmt.bindString(3, userJid_);
        }

        String nickname_ = entity.getNickname();
        if (nickname_ != null) {
            stmt.bindString(4, nickname_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity within the cursor row; the key sits at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupchatMember readEntity(Cursor cursor, int offset) {
        GroupchatMember entity = new GroupchatMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomJid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userJid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // nickname
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupchatMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupchatMember entity, long rowId) {
        // Writes the new row id back so later update or delete calls can find the row; for
        // example, rowId 42 sets id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupchatMember entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows rows to be updated in place by _id.
        return true;
    }

}
