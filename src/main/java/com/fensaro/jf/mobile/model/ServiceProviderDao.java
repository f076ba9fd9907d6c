/*
 * Maps ServiceProvider entities to and from the SERVICE_PROVIDER SQLite table through greenDAO's
 * AbstractDao, keyed by the text SHOP_ID column. createTable and dropTable run the DDL, bindValues
 * writes an entity's eight fields into statement parameters 1 to 8, and readKey and the two
 * readEntity methods read columns 0 to 7 back from a cursor at a given offset. VOLUME is the only
 * numeric column. The order of Properties, the CREATE columns, the bind indexes and the cursor
 * offsets must all stay in step, because values are matched only by position.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_PROVIDER".
 */
public class ServiceProviderDao extends AbstractDao<ServiceProvider, String> {

    public static final String TABLENAME = "SERVICE_PROVIDER";

    /**
     * Properties of entity ServiceProvider.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset. Only ShopId is
         * marked as the primary key.
         */
        public final static Property ShopId = new Property(0, String.class, "shopId", true, "SHOP_ID");
        public final static Property ShopName = new Property(1, String.class, "shopName", false, "SHOP_NAME");
        public final static Property ShopLogo = new Property(2, String.class, "shopLogo", false, "SHOP_LOGO");
        public final static Property ShopCat = new Property(3, String.class, "shopCat", false, "SHOP_CAT");
        public final static Property LocName = new Property(4, String.class, "locName", false, "LOC_NAME");
        /**
         * Declared as Integer, so a missing volume is kept as null instead of 0.
         */
        public final static Property Volume = new Property(5, Integer.class, "volume", false, "VOLUME");
        public final static Property VipLevelIconUrl = new Property(6, String.class, "vipLevelIconUrl", false, "VIP_LEVEL_ICON_URL");
        public final static Property DetailUrl = new Property(7, String.class, "detailUrl", false, "DETAIL_URL");
    }

    public ServiceProviderDao(DaoConfig config) {
        super(config);
    }

    public ServiceProviderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here are the same ordinals 0 to 7 used by Properties and by readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE_PROVIDER' (" + //
                "'SHOP_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: shopId
                "'SHOP_NAME' TEXT ," + // 1: shopName
                "'SHOP_LOGO' TEXT ," + // 2: shopLogo
                "'SHOP_CAT' TEXT ," + // 3: shopCat
                "'LOC_NAME' TEXT ," + // 4: locName
                "'VOLUME' INTEGER ," + // 5: volume
                "'VIP_LEVEL_ICON_URL' TEXT ," + // 6: vipLevelIconUrl
                "'DETAIL_URL' TEXT);"); // 7: detailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE_PROVIDER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ServiceProvider entity) {
        // Clears all eight parameters so no value from a previously bound entity survives; any
        // field left null is then stored as NULL.
        stmt.clearBindings();

        String shopId_ = entity.getShopId();
        if (shopId_ != null) {
            // Each parameter index is the column ordinal plus one, for example shopName at ordinal
            // 1 binds to parameter 2.
            stmt.bindString(1, shopId_);
        }

        String shopName_ = entity.getShopName();
        if (shopName_ != null) {
            stmt.bindString(2, shopName_);
        }

        String shopLogo_ = entity.getShopLogo();
        if (shopLogo_ != null) {
            stmt.bindString(3, shopLogo_);
        }

        String shopCat_ = entity.getShopCat();
        if (shopCat_ != null) {
            stmt.bindString(4, shopCat_);
        }

        String locName_ = entity.getLocName();
        if (locName_ != null) {
            stmt.bindString(5, locName_);
        }

        Integer volume_ = entity.getVolume();
        if (volume_ != null) {
            // The Integer is unboxed and widened to long for bindLong, because SQLite stores it in
            // an INTEGER column.
            stmt.bindLong(6, volume_);
        }

        String vipLevelIconUrl_ = entity.getVipLevelIconUrl();
        if (vipLevelIconUrl_ != null) {
            stmt.bindString(7, vipLevelIconUrl_);
        }

        String detailUrl_ = entity.getDetailUrl();
        if (detailUrl_ != null) {
            stmt.bindString(8, detailUrl_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row offset, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ServiceProvider readEntity(Cursor cursor, int offset) {
        // Builds the entity positionally, so with offset 0 the volume comes from index 5 and
        // detailUrl from index 7. Each NULL column becomes null, and volume is read with getInt.
        ServiceProvider entity = new ServiceProvider( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // shopId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shopName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shopLogo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shopCat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // locName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // volume
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vipLevelIconUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // detailUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceProvider entity, int offset) {
        // Overwrites every field of the given instance, including the key, using the same offsets
        // as the constructor path.
        entity.setShopId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShopName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShopLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShopCat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVolume(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVipLevelIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDetailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(ServiceProvider entity, long rowId) {
        // The key is the shopId already on the entity, so the SQLite rowId plays no part.
        return entity.getShopId();
    }

    @Override
    public String getKey(ServiceProvider entity) {
        // A null entity has a null key.
        if (entity != null) {
            return entity.getShopId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
