/*
 * Maps ShopForFvOrFp entities to and from the SHOP_FOR_FV_OR_FP table through greenDAO's
 * AbstractDao. Unlike the string-keyed DAOs, its key is an AUTOINCREMENT INTEGER column named _id,
 * so SQLite assigns ids and updateKeyAfterInsert copies each new id back into the entity.
 * bindValues writes the six fields into parameters 1 to 6, and readKey and readEntity read them
 * back from a cursor offset in the same order.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SHOP_FOR_FV_OR_FP".
 */
public class ShopForFvOrFpDao extends AbstractDao<ShopForFvOrFp, Long> {

    public static final String TABLENAME = "SHOP_FOR_FV_OR_FP";

    /**
     * Properties of entity ShopForFvOrFp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, and Properties.Id must be used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShopIdSecurity = new Property(1, String.class, "shopIdSecurity", false, "SHOP_ID_SECURITY");
        public final static Property DetailUrl = new Property(2, String.class, "detailUrl", false, "DETAIL_URL");
        public final static Property TypeIconUrl = new Property(3, String.class, "typeIconUrl", false, "TYPE_ICON_URL");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Belong = new Property(5, Integer.class, "belong", false, "BELONG");
    }

    public ShopForFvOrFpDao(DaoConfig config) {
        super(config);
    }

    public ShopForFvOrFpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any it has used before in
        // this table, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "'SHOP_FOR_FV_OR_FP' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SHOP_ID_SECURITY' TEXT ," + // 1: shopIdSecurity
                "'DETAIL_URL' TEXT ," + // 2: detailUrl
                "'TYPE_ICON_URL' TEXT ," + // 3: typeIconUrl
                "'TIME' INTEGER ," + // 4: time
                "'BELONG' INTEGER);"); // 5: belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOP_FOR_FV_OR_FP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShopForFvOrFp entity) {
        // Clears old bindings so earlier values cannot leak in. A null id leaves parameter 1
        // unbound, and SQLite then assigns the id on insert.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String shopIdSecurity_ = entity.getShopIdSecurity();
        if (shopIdSecurity_ != null) {
            stmt.bindString(2, shopIdSecurity_);
        }

        String detailUrl_ = entity.getDetailUrl();
        if (detailUrl_ != null) {
            stmt.bindString(3, detailUrl_);
        }

        String typeIconUrl_ = entity.getTypeIconUrl();
        if (typeIconUrl_ != null) {
            stmt.bindString(4, typeIconUrl_);
        }

        Long time_ = entity.getTime();
        if (time_ != null) {
            // time is stored as a 64-bit INTEGER and read back with getLong.
            stmt.bindLong(5, time_);
        }

        Integer belong_ = entity.getBelong();
        if (belong_ != null) {
            stmt.bindLong(6, belong_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long and boxed, and NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopForFvOrFp readEntity(Cursor cursor, int offset) {
        // Positional construction, for example with offset 0 the time comes from index 4 and
        // belong from index 5.
        ShopForFvOrFp entity = new ShopForFvOrFp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shopIdSecurity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeIconUrl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // belong
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShopForFvOrFp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopIdSecurity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetailUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBelong(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(ShopForFvOrFp entity, long rowId) {
        // Writes the assigned rowId into the entity so later update or delete calls find the row;
        // for example, an insert that returns rowId 42 leaves getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopForFvOrFp entity) {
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
