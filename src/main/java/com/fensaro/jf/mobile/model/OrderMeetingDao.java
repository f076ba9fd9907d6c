/*
 * Maps OrderMeeting objects to and from the ORDER_MEETING table through greenDAO's AbstractDao,
 * keyed by the room JID string. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement, and readKey and the two readEntity overloads pull
 * them back out of a cursor row, starting at a given column offset. Column positions must agree
 * across the Properties ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ORDER_MEETING".
 */
public class OrderMeetingDao extends AbstractDao<OrderMeeting, String> {

    public static final String TABLENAME = "ORDER_MEETING";

    /**
     * Properties of entity OrderMeeting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make roomJid the key column, and ordinals 0 to 2 are
         * the cursor offsets used by the readers below.
         */
        public final static Property RoomJid = new Property(0, String.class, "roomJid", true, "ROOM_JID");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
    }

    public OrderMeetingDao(DaoConfig config) {
        super(config);
    }

    public OrderMeetingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_MEETING' (" + //
                "'ROOM_JID' TEXT PRIMARY KEY NOT NULL ," + // 0: roomJid
                "'ORDER_ID' TEXT ," + // 1: orderId
                "'PROJECT_ID' TEXT);"); // 2: projectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_MEETING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderMeeting entity) {
        // Clearing first means a null field leaves its parameter unbound, so SQLite stores NULL
        // rather than a value left over from the previous entity bound to this reused statement.
        stmt.clearBindings();

        String roomJid_ = entity.getRoomJid();
        if (roomJid_ != null) {
            // Statement parameters are 1-based, so roomJid, which is cursor offset 0, binds to
            // index 1.
            stmt.bindString(1, roomJid_);
        }

        String orderId_ = entity.getOrderId();
        if (orderId_ != null) {
            stmt.bindString(2, orderId_);
        }

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(3, projectId_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OrderMeeting readEntity(Cursor cursor, int offset) {
        OrderMeeting entity = new OrderMeeting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // roomJid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // projectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderMeeting entity, int offset) {
        entity.setRoomJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(OrderMeeting entity, long rowId) {
        // The key is the caller-supplied room JID, so the SQLite rowId is ignored. Because
        // ROOM_JID is NOT NULL, inserting an entity whose roomJid is null fails with a constraint
        // error.
        return entity.getRoomJid();
    }

    @Override
    public String getKey(OrderMeeting entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getRoomJid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
