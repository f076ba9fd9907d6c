/*
 * Maps Reply to the REPLY table through greenDAO's AbstractDao, keeping nine columns in one order
 * across Properties ordinals 0–8, createTable, bind parameters 1–9 and cursor offsets 0–8. The key
 * is SQLite's autoincrement _id: a reply inserted with a null id is given a row id, which
 * updateKeyAfterInsert copies back into the entity. Only the nine mapped fields reach the table.
 * Reply's in-memory playback status is never bound or read here, so a loaded reply keeps its
 * constructor default.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REPLY".
 */
public class ReplyDao extends AbstractDao<Reply, Long> {

    public static final String TABLENAME = "REPLY";

    /**
     * Properties of entity Reply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property Id maps to the column _id, so queries and raw SQL must use that name, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        /**
         * BelongType and Type are Integer properties stored as INTEGER; they are bound with
         * bindLong and read with getInt.
         */
        public final static Property BelongType = new Property(2, Integer.class, "belongType", false, "BELONG_TYPE");
        public final static Property OrderId = new Property(3, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(4, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sender = new Property(5, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(6, String.class, "receiver", false, "RECEIVER");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
    }

    public ReplyDao(DaoConfig config) {
        super(config);
    }

    public ReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match both the Properties ordinals and the bind indices; the
        // trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'REPLY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BELONG_ID' TEXT ," + // 1: belongId
                "'BELONG_TYPE' INTEGER ," + // 2: belongType
                "'ORDER_ID' TEXT ," + // 3: orderId
                "'PROJECT_ID' TEXT ," + // 4: projectId
                "'SENDER' TEXT ," + // 5: sender
                "'RECEIVER' TEXT ," + // 6: receiver
                "'CONTENT' TEXT ," + // 7: content
                "'TYPE' INTEGER);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPLY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Reply entity) {
        // Clearing first keeps a reused statement free of the previous entity's values; each null
        // field below stays unbound and is stored as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id stays unbound, so SQLite assigns the next autoincrement key.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String belongId_ = entity.getBelongId();
        if (belongId_ != null) {
            stmt.bindString(2, belongId_);
        }

        Integer belongType_ = entity.getBelongType();
        if (belongType_ != null) {
            // Example: belongType 2 unboxes and is bound as long 2 at parameter 3, one past its
            // ordinal 2.
            stmt.bindLong(3, belongType_);
        }

        String orderId_ = entity.getOrderId();
        if (orderId_ != null) {
            stmt.bindString(4, orderId_);
        }

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(5, projectId_);
        }

        String sender_ = entity.getSender();
        if (sender_ != null) {
            stmt.bindString(6, sender_);
        }

        String receiver_ = entity.getReceiver();
        if (receiver_ != null) {
            stmt.bindString(7, receiver_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            // Content is stored as text whatever type says, whether it holds message text or a
            // voice file path.
            stmt.bindString(8, content_);
        }

        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(9, type_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset shifts every index so the row's columns may start later in the cursor; a NULL _id
        // yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Reply readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order, so no
        // field needs setting afterwards.
        Reply entity = new Reply( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // belongType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projectId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receiver
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Reply entity, int offset) {
        // Refreshes an entity already in memory with the same offsets; its transient status is
        // left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOrderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceiver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Reply entity, long rowId) {
        // Example: an insert that returns rowId 7 sets the entity's id to 7, so later update or
        // delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Reply entity) {
        if (entity != null) {
            // Null both for a null entity and for a reply not yet inserted.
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
