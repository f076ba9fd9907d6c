/*
 * Maps Province objects to and from the PROVINCE table through greenDAO's AbstractDao, keyed by
 * the dictcode string. createTable and dropTable manage the schema. bindValues writes the five
 * fields in column order and turns the Boolean flag into an integer. readKey and the readEntity
 * overloads read the row back from a cursor starting at the given offset and turn the integer back
 * into a Boolean.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE".
 */
public class ProvinceDao extends AbstractDao<Province, String> {

    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties of entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Dictcode = new Property(0, String.class, "dictcode", true, "DICTCODE");
        public final static Property Cnname = new Property(1, String.class, "cnname", false, "CNNAME");
        public final static Property BelongCode = new Property(2, String.class, "belongCode", false, "BELONG_CODE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * The property type is Boolean although the column is INTEGER. bindValues and readEntity
         * do the conversion between the two.
         */
        public final static Property IsSelected = new Property(4, Boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public ProvinceDao(DaoConfig config) {
        super(config);
    }

    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so IS_SELECTED is an INTEGER column that holds 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PROVINCE' (" + //
                "'DICTCODE' TEXT PRIMARY KEY NOT NULL ," + // 0: dictcode
                "'CNNAME' TEXT ," + // 1: cnname
                "'BELONG_CODE' TEXT ," + // 2: belongCode
                "'TYPE' TEXT ," + // 3: type
                "'IS_SELECTED' INTEGER);"); // 4: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROVINCE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Province entity) {
        // Clearing first means any null field, such as a null belongCode, is stored as NULL rather
        // than the value left bound for an earlier entity.
        stmt.clearBindings();

        String dictcode_ = entity.getDictcode();
        if (dictcode_ != null) {
            stmt.bindString(1, dictcode_);
        }

        String cnname_ = entity.getCnname();
        if (cnname_ != null) {
            stmt.bindString(2, cnname_);
        }

        String belongCode_ = entity.getBelongCode();
        if (belongCode_ != null) {
            stmt.bindString(3, belongCode_);
        }

        String type_ = entity.getType();
        if (type_ != null) {
            stmt.bindString(4, type_);
        }

        Boolean isSelected_ = entity.getIsSelected();
        if (isSelected_ != null) {
            // True binds 1 and false binds 0. A null flag was skipped above, so it stays NULL.
            stmt.bindLong(5, isSelected_ ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        // Any nonzero value in IS_SELECTED reads as true. A stored 1 gives 1 != 0, which is true,
        // a stored 0 gives false, and NULL gives null.
        Province entity = new Province( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dictcode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cnname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isSelected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        entity.setDictcode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCnname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same conversion as the constructor path, so both readers agree on the flag.
        entity.setIsSelected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(Province entity, long rowId) {
        // The key is the caller's dictcode, so the rowId from SQLite is ignored. A null dictcode
        // fails the NOT NULL primary key on insert.
        return entity.getDictcode();
    }

    @Override
    public String getKey(Province entity) {
        if (entity != null) {
            // A null entity gives a null key.
            return entity.getDictcode();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
