/*
 * Maps ServiceForFvOrFp entities to the SERVICE_FOR_FV_OR_FP table through greenDAO's AbstractDao.
 * The key is a Long in the _id column, declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
 * assigns it when the entity's id is null, and updateKeyAfterInsert copies the new rowId back into
 * the entity. Column positions 0 to 10 must line up with the bind indices (position plus one), the
 * cursor offsets, the Properties ordinals and the entity's full constructor. attachEntity gives
 * each attached entity this DAO's session, which is what lets the entity's own delete, update and
 * refresh methods run.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SERVICE_FOR_FV_OR_FP.
*/
public class ServiceForFvOrFpDao extends AbstractDao<ServiceForFvOrFp, Long> {

    public static final String TABLENAME = "SERVICE_FOR_FV_OR_FP";

    /**
     * Stays null when the one-argument constructor is used. Entities attached by such a DAO then
     * get a null session, and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public ServiceForFvOrFpDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceForFvOrFpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With the flag set, creating the table again on an existing database is a no-op instead
        // of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is an alias of the SQLite rowid. AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE_FOR_FV_OR_FP' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERVICE_ID_SECURITY' TEXT," + // 1: serviceIdSecurity
                "'SERVICE_DETAIL_URL' TEXT," + // 2: serviceDetailUrl
                "'SERVICE_IMG' TEXT," + // 3: serviceImg
                "'SERVICE_NAME' TEXT," + // 4: serviceName
                "'SERVICE_PRICE' TEXT," + // 5: servicePrice
                "'TRADE_NUM' TEXT," + // 6: tradeNum
                "'LOC_NAME' TEXT," + // 7: locName
                "'SHOP_DETAIL_URL' TEXT," + // 8: shopDetailUrl
                "'TIME' INTEGER," + // 9: time
                "'BELONG' INTEGER);"); // 10: belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE_FOR_FV_OR_FP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ServiceForFvOrFp entity) {
        // The statement is reused, and null fields skip their bind below. Clearing first makes
        // those slots NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so NULL is inserted and SQLite picks the next rowid. A set id
        // is written as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serviceIdSecurity = entity.getServiceIdSecurity();
        if (serviceIdSecurity != null) {
            stmt.bindString(2, serviceIdSecurity);
        }
 
        String serviceDetailUrl = entity.getServiceDetailUrl();
        if (serviceDetailUrl != null) {
            stmt.bindString(3, serviceDetailUrl);
        }
 
        String serviceImg = entity.getServiceImg();
        if (serviceImg != null) {
            stmt.bindString(4, serviceImg);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(5, serviceName);
        }
 
        String servicePrice = entity.getServicePrice();
        if (servicePrice != null) {
            stmt.bindString(6, servicePrice);
        }
 
        String tradeNum = entity.getTradeNum();
        if (tradeNum != null) {
            stmt.bindString(7, tradeNum);
        }
 
        String locName = entity.getLocName();
        if (locName != null) {
            stmt.bindString(8, locName);
        }
 
        String shopDetailUrl = entity.getShopDetailUrl();
        if (shopDetailUrl != null) {
            stmt.bindString(9, shopDetailUrl);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            // time is bound as a long and read back with getLong. belong is widened from Integer
            // and read back with getInt.
            stmt.bindLong(10, time);
        }
 
        Integer belong = entity.getBelong();
        if (belong != null) {
            stmt.bindLong(11, belong);
        }
    }

    /**
     * The base attach step runs first, then the session is injected. The injection is what sets
     * the entity's myDao through __setDaoSession.
     */
    @Override
    protected void attachEntity(ServiceForFvOrFp entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the offset, returning null for SQL NULL rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ServiceForFvOrFp readEntity(Cursor cursor, int offset) {
        // Property k comes from column offset + k. For example, with offset 0, belong is column
        // 10. The isNull checks keep NULL columns as null instead of 0 or an empty string.
        ServiceForFvOrFp entity = new ServiceForFvOrFp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceIdSecurity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceDetailUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serviceImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serviceName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // servicePrice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tradeNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // locName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shopDetailUrl
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // belong
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceForFvOrFp entity, int offset) {
        // Overwrites every field of the given instance, including id, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceIdSecurity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceDetailUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServicePrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTradeNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShopDetailUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setBelong(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ServiceForFvOrFp entity, long rowId) {
        // Stores the rowId SQLite assigned on the entity and returns it as the key. For example,
        // the first insert into a new table gives rowId 1, so id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ServiceForFvOrFp entity) {
        // A null entity gives a null key; an entity that was never inserted also gives null,
        // because its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals equal column positions. Id is the only property marked as primary key, and it maps
     * to the column named _id.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id",
                true, "_id");
        public static final Property ServiceIdSecurity = new Property(1,
                String.class, "serviceIdSecurity", false, "SERVICE_ID_SECURITY");
        public static final Property ServiceDetailUrl = new Property(2,
                String.class, "serviceDetailUrl", false, "SERVICE_DETAIL_URL");
        public static final Property ServiceImg = new Property(3, String.class,
                "serviceImg", false, "SERVICE_IMG");
        public static final Property ServiceName = new Property(4, String.class,
                "serviceName", false, "SERVICE_NAME");
        public static final Property ServicePrice = new Property(5, String.class,
                "servicePrice", false, "SERVICE_PRICE");
        public static final Property TradeNum = new Property(6, String.class,
                "tradeNum", false, "TRADE_NUM");
        public static final Property LocName = new Property(7, String.class,
                "locName", false, "LOC_NAME");
        public static final Property ShopDetailUrl = new Property(8,
                String.class, "shopDetailUrl", false, "SHOP_DETAIL_URL");
        public static final Property Time = new Property(9, Long.class, "time",
                false, "TIME");
        public static final Property Belong = new Property(10, Integer.class,
                "belong", false, "BELONG");
    }

}
