/*
 * Maps OrderMember objects to and from the ORDER_MEMBER table through greenDAO's AbstractDao,
 * keyed by a Long id that SQLite can assign. The static createTable and dropTable manage the
 * schema. bindValues copies the seven fields into a prepared statement in column order, and
 * readKey and both readEntity overloads read them back from a cursor row starting at a given
 * offset. After an insert, updateKeyAfterInsert copies the new row id into the entity so that
 * later updates and deletes can find the row.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ORDER_MEMBER".
 */
public class OrderMemberDao extends AbstractDao<OrderMember, Long> {

    public static final String TABLENAME = "ORDER_MEMBER";

    /**
     * Properties of entity OrderMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property maps to the _id column rather than to an upper-case name. Ordinals 0 to
         * 6 give both the CREATE TABLE order and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Role = new Property(5, String.class, "role", false, "ROLE");
        public final static Property Sort = new Property(6, Long.class, "sort", false, "SORT");
    }

    public OrderMemberDao(DaoConfig config) {
        super(config);
    }

    public OrderMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so the id of a
        // deleted row is not reused.
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_MEMBER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT ," + // 1: userId
                "'ORDER_ID' TEXT ," + // 2: orderId
                "'PROJECT_ID' TEXT ," + // 3: projectId
                "'NAME' TEXT ," + // 4: name
                "'ROLE' TEXT ," + // 5: role
                "'SORT' INTEGER);"); // 6: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_MEMBER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderMember entity) {
        // Clearing first lets each null field fall back to NULL rather than keep a value that was
        // bound for an earlier entity on this reused statement.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // When the id is null, parameter 1 stays unbound, and the INTEGER PRIMARY KEY column
            // gets a new row id from SQLite.
            stmt.bindLong(1, id_);
        }

        String userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindString(2, userId_);
        }

        String orderId_ = entity.getOrderId();
        if (orderId_ != null) {
            stmt.bindString(3, orderId_);
        }

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(4, projectId_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }

        String role_ = entity.getRole();
        if (role_ != null) {
            stmt.bindString(6, role_);
        }

        Long sort_ = entity.getSort();
        if (sort_ != null) {
            // The Long is unboxed here. A null sort was skipped above and is stored as NULL.
            stmt.bindLong(7, sort_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderMember readEntity(Cursor cursor, int offset) {
        OrderMember entity = new OrderMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderMember entity, int offset) {
        // Refreshes an existing object in place and overwrites every field. Fields whose column is
        // NULL in the row become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(OrderMember entity, long rowId) {
        // Writes the row id back into the entity. For example, inserting a member with a null id
        // into a table whose largest id ever used is 41 yields rowId 42, which becomes both the
        // entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderMember entity) {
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
