/*
 * Maps Classify objects to rows of the SQLite table CLASSIFY through greenDAO's AbstractDao, keyed
 * by the text column CAT_CODE. createTable and dropTable issue the DDL. bindValues turns an entity
 * into statement parameters 1 to 8, and the two readEntity methods turn cursor columns offset+0 to
 * offset+7 back into fields, all in the order given by Properties. The three Boolean fields are
 * stored as INTEGER 1 or 0 and are read back by testing for nonzero. Entities loaded through this
 * DAO receive the session in attachEntity.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLASSIFY".
 */
public class ClassifyDao extends AbstractDao<Classify, String> {

    public static final String TABLENAME = "CLASSIFY";

    /**
     * Properties of entity Classify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets in bindValues and
         * readEntity; only CatCode is the primary key.
         */
        public final static Property CatCode = new Property(0, String.class, "catCode", true, "CAT_CODE");
        public final static Property CatName = new Property(1, String.class, "catName", false, "CAT_NAME");
        public final static Property IsHot = new Property(2, Boolean.class, "isHot", false, "IS_HOT");
        public final static Property CatType = new Property(3, String.class, "catType", false, "CAT_TYPE");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        public final static Property IsFirst = new Property(5, Boolean.class, "isFirst", false, "IS_FIRST");
        public final static Property BelongCode = new Property(6, String.class, "belongCode", false, "BELONG_CODE");
        public final static Property IsTop = new Property(7, Boolean.class, "isTop", false, "IS_TOP");
    }

    ;

    /**
     * Remains null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;


    public ClassifyDao(DaoConfig config) {
        super(config);
    }

    public ClassifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only CAT_CODE is NOT NULL; every other column, including the Boolean ones, may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CLASSIFY' (" + //
                "'CAT_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: catCode
                "'CAT_NAME' TEXT," + // 1: catName
                "'IS_HOT' INTEGER," + // 2: isHot
                "'CAT_TYPE' TEXT," + // 3: catType
                "'SORT' INTEGER," + // 4: sort
                "'IS_FIRST' INTEGER," + // 5: isFirst
                "'BELONG_CODE' TEXT," + // 6: belongCode
                "'IS_TOP' INTEGER);"); // 7: isTop
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLASSIFY'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Classify entity) {
        // Reset so that a field skipped for being null is written as NULL and not as a value left
        // from the previous entity.
        stmt.clearBindings();

        String catCode = entity.getCatCode();
        if (catCode != null) {
            stmt.bindString(1, catCode);
        }

        String catName = entity.getCatName();
        if (catName != null) {
            stmt.bindString(2, catName);
        }

        Boolean isHot = entity.getIsHot();
        if (isHot != null) {
            // True is stored as 1 and false as 0; a null Boolean is left unbound and stored as
            // NULL, so the column can hold three states.
            stmt.bindLong(3, isHot ? 1l : 0l);
        }

        String catType = entity.getCatType();
        if (catType != null) {
            stmt.bindString(4, catType);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer widens to long for binding and comes back through getInt.
            stmt.bindLong(5, sort);
        }

        Boolean isFirst = entity.getIsFirst();
        if (isFirst != null) {
            stmt.bindLong(6, isFirst ? 1l : 0l);
        }

        String belongCode = entity.getBelongCode();
        if (belongCode != null) {
            stmt.bindString(7, belongCode);
        }

        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(8, isTop ? 1l : 0l);
        }
    }

    @Override
    protected void attachEntity(Classify entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, the first column of this entity within a possibly joined
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Classify readEntity(Cursor cursor, int offset) {
        // Booleans use getShort != 0, so any nonzero stored value reads as true; a stored 2
        // becomes true and a stored NULL stays null.
        Classify entity = new Classify( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // catCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // catName
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isHot
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // catType
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFirst
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // belongCode
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isTop
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Classify entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null when
        // their column is NULL.
        entity.setCatCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCatName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsHot(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCatType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsFirst(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBelongCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsTop(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Classify entity, long rowId) {
        // CAT_CODE is the key, so rowId is ignored and the caller must supply catCode before
        // insert.
        return entity.getCatCode();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Classify entity) {
        // Null input gives a null key.
        if (entity != null) {
            return entity.getCatCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // True permits updating and refreshing entities loaded through this DAO.
        return true;
    }

}
