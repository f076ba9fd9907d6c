/*
 * Maps OrderBid objects to the ORDER_BID table through greenDAO's AbstractDao, keyed by an
 * auto-increment _id, with a separate UNIQUE BID_ID column. bindValues writes the eight fields by
 * 1-based index. The first readEntity builds an empty OrderBid and delegates to the second, so the
 * read mapping lives in one place, and updateKeyAfterInsert copies the new row id into the entity.
 * Column order in CREATE TABLE, the Property ordinals, bind indexes and cursor offsets must move
 * together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ORDER_BID".
 */
public class OrderBidDao extends AbstractDao<OrderBid, Long> {

    public static final String TABLENAME = "ORDER_BID";

    /**
     * Properties of entity OrderBid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BidId = new Property(1, String.class, "bidId", false, "BID_ID");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property BidTab = new Property(3, Integer.class, "bidTab", false, "BID_TAB");
        public final static Property CompanyName = new Property(4, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property BidPrice = new Property(5, String.class, "bidPrice", false, "BID_PRICE");
        public final static Property BidTime = new Property(6, Long.class, "bidTime", false, "BID_TIME");
        public final static Property RoomJid = new Property(7, String.class, "roomJid", false, "ROOM_JID");
    }

    public OrderBidDao(DaoConfig config) {
        super(config);
    }

    public OrderBidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on BID_ID makes a plain insert of a second row with the same bidId fail with a
        // constraint error. Several rows with a null bidId are still allowed, since SQLite treats
        // NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_BID' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BID_ID' TEXT UNIQUE ," + // 1: bidId
                "'ORDER_ID' TEXT," + // 2: orderId
                "'BID_TAB' INTEGER," + // 3: bidTab
                "'COMPANY_NAME' TEXT," + // 4: companyName
                "'BID_PRICE' TEXT," + // 5: bidPrice
                "'BID_TIME' INTEGER," + // 6: bidTime
                "'ROOM_JID' TEXT);"); // 7: roomJid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_BID'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderBid entity) {
        // Cleared first because the statement can be reused. Fields left null below stay unbound
        // and are stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 + i binds bidId to parameter 2 and orderId to parameter 3, so the order of this
        // array must match the column order.
        String[] texts = {entity.getBidId(), entity.getOrderId()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(2 + i, texts[i]);
            }
        }
        // From here each parameter is the Property ordinal + 1: bidTab 4, companyName 5, bidPrice
        // 6, bidTime 7, roomJid 8.
        if (entity.getBidTab() != null) {
            stmt.bindLong(4, entity.getBidTab());
        }
        if (entity.getCompanyName() != null) {
            stmt.bindString(5, entity.getCompanyName());
        }
        if (entity.getBidPrice() != null) {
            stmt.bindString(6, entity.getBidPrice());
        }
        if (entity.getBidTime() != null) {
            stmt.bindLong(7, entity.getBidTime());
        }
        if (entity.getRoomJid() != null) {
            stmt.bindString(8, entity.getRoomJid());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderBid readEntity(Cursor cursor, int offset) {
        OrderBid entity = new OrderBid();
        // Delegating keeps a single column-to-field mapping for both read paths.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderBid entity, int offset) {
        // isNull comes first on each column, so NULL becomes null rather than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBidId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBidTab(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCompanyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBidPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBidTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRoomJid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(OrderBid entity, long rowId) {
        // Stores the new row id into the entity, so the caller's object holds its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderBid entity) {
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
