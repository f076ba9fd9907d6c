/*
 * Maps Service entities to the SERVICE table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity's nine fields into a prepared
 * statement, and the two readEntity methods read them back from a cursor starting at a given
 * column offset. Four things must agree on one column order: the CREATE statement, the bind
 * indices (column position plus one), the cursor offsets and the Properties ordinals. The key is
 * the text SERVICE_ID that the entity carries itself, so inserting does not produce it. When built
 * with a DaoSession, attachEntity hands that session to each entity the base class attaches.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SERVICE".
*/
public class ServiceDao extends AbstractDao<Service, String> {

    public static final String TABLENAME = "SERVICE";

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;


    public ServiceDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With the flag set, calling this on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are at positions 0 to 8 in the order used by bindValues, readEntity and
        // Properties. SERVICE_ID is a TEXT primary key, so it is not an alias of the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE' (" +
                "'SERVICE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: serviceId
                "'SERVICE_IMG' TEXT," + // 1: serviceImg
                "'SERVICE_NAME' TEXT," + // 2: serviceName
                "'SERVICE_PRICE' TEXT," + // 3: servicePrice
                "'SERVICE_VOLUME' INTEGER," + // 4: serviceVolume
                "'LOC_NAME' TEXT," + // 5: locName
                "'VIP_LEVEL' TEXT," + // 6: vipLevel
                "'SERVICE_DETAIL_URL' TEXT," + // 7: serviceDetailUrl
                "'SEARCH_ID' TEXT);"); // 8: searchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Service entity) {
        // The statement is reused across entities, and a null field skips its bind below. Without
        // clearing first, such a slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            // Bind indices are 1-based: serviceId at column position 0 binds at index 1, and
            // searchId at position 8 binds at index 9.
            stmt.bindString(1, serviceId);
        }
 
        String serviceImg = entity.getServiceImg();
        if (serviceImg != null) {
            stmt.bindString(2, serviceImg);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(3, serviceName);
        }
 
        String servicePrice = entity.getServicePrice();
        if (servicePrice != null) {
            stmt.bindString(4, servicePrice);
        }
 
        Integer serviceVolume = entity.getServiceVolume();
        if (serviceVolume != null) {
            // The Integer is unboxed and widened to long for bindLong, and readEntity reads it
            // back with getInt.
            stmt.bindLong(5, serviceVolume);
        }
 
        String locName = entity.getLocName();
        if (locName != null) {
            stmt.bindString(6, locName);
        }
 
        String vipLevel = entity.getVipLevel();
        if (vipLevel != null) {
            stmt.bindString(7, vipLevel);
        }
 
        String serviceDetailUrl = entity.getServiceDetailUrl();
        if (serviceDetailUrl != null) {
            stmt.bindString(8, serviceDetailUrl);
        }
 
        String searchId = entity.getSearchId();
        if (searchId != null) {
            stmt.bindString(9, searchId);
        }
    }

    /**
     * The base attach step runs first, then this DAO's session is injected so the entity can reach
     * the session.
     */
    @Override
    protected void attachEntity(Service entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at the offset. A NULL in that column gives a null key rather
        // than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Service readEntity(Cursor cursor, int offset) {
        // Property k is read from column offset + k, so the entity can start part-way through a
        // wider row. For example, with offset 3, serviceId comes from column 3 and searchId from
        // column 11. Each isNull check keeps SQL NULL as Java null, since getInt alone would turn
        // NULL into 0.
        Service entity = new Service(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceImg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // servicePrice
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serviceVolume
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // locName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vipLevel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serviceDetailUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // searchId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Service entity, int offset) {
        // Fills an existing instance in place with the same column-to-property mapping as the
        // constructing readEntity.
        entity.setServiceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServiceImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServicePrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceVolume(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLocName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVipLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServiceDetailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSearchId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Service entity, long rowId) {
        // The rowId is ignored because the key is the entity's own text id, which is already set
        // before the insert.
        return entity.getServiceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Service entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getServiceId();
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
     * Ordinals equal column positions. ServiceId is the only property whose primary-key flag is
     * true.
     */
    public static class Properties {
        public static final Property ServiceId = new Property(0, String.class, "serviceId", true,
                "SERVICE_ID");
        public static final Property ServiceImg = new Property(1, String.class,
                "serviceImg", false, "SERVICE_IMG");
        public static final Property ServiceName = new Property(2, String.class,
                "serviceName", false, "SERVICE_NAME");
        public static final Property ServicePrice = new Property(3, String.class,
                "servicePrice", false, "SERVICE_PRICE");
        public static final Property ServiceVolume = new Property(4,
                Integer.class, "serviceVolume", false, "SERVICE_VOLUME");
        public static final Property LocName = new Property(5, String.class,
                "locName", false, "LOC_NAME");
        public static final Property VipLevel = new Property(6, String.class,
                "vipLevel", false, "VIP_LEVEL");
        public static final Property ServiceDetailUrl = new Property(7,
                String.class, "serviceDetailUrl", false, "SERVICE_DETAIL_URL");
        public static final Property SearchId = new Property(8, String.class,
                "searchId", false, "SEARCH_ID");
    }

}
