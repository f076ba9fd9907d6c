/*
 * Maps EmployerOrder objects to a 19-column SQLite table through greenDAO's AbstractDao, using a
 * caller-supplied text order id as the key. createTable and dropTable manage the schema,
 * bindValues fills a prepared statement from the entity's getters, and readKey and the two
 * readEntity methods rebuild objects from a cursor row. The CREATE TABLE column list, the 1-based
 * bind indexes, the 0-based cursor offsets and the Properties ordinals all follow one order and
 * must be edited together. Entities attached by this DAO receive the DaoSession stored here.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMPLOYER_ORDER".
*/
public class EmployerOrderDao extends AbstractDao<EmployerOrder, String> {

    /**
     * The SQL below does not use this constant and spells the table name out instead, so all three
     * must change together.
     */
    public static final String TABLENAME = "EMPLOYER_ORDER";

    /**
     * Null when the one-argument constructor built this DAO, so attachEntity then passes null on
     * to each entity.
     */
    private DaoSession daoSession;


    public EmployerOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session for attachEntity to hand to each entity.
     */
    public EmployerOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Decides whether an existing table is tolerated: with false, a second call makes SQLite
        // reject the CREATE and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Positions here, ORDER_ID at 0 through ORDER_TAB at 18, are the offsets readEntity reads
        // and the ordinals in Properties. BUDGET, ORDER_PRICE and AMOUNT are TEXT columns, so
        // their values round-trip as strings exactly as given.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYER_ORDER' (" +
                "'ORDER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: orderId
                "'ORDER_TYPE' INTEGER," + // 1: orderType
                "'ORDER_NAME' TEXT," + // 2: orderName
                "'ORDER_STATUS' INTEGER," + // 3: orderStatus
                "'ORDER_NUM' TEXT," + // 4: orderNum
                "'BUDGET' TEXT," + // 5: budget
                "'PUBLISHER' TEXT," + // 6: publisher
                "'PUBLISH_DATE' INTEGER," + // 7: publishDate
                "'ESTIMATED_FINISH_DATE' INTEGER," + // 8: estimatedFinishDate
                "'APPLY_NUM' INTEGER," + // 9: applyNum
                "'STATUS_DESC' TEXT," + // 10: statusDesc
                "'SERVICE_PROVIDER' TEXT," + // 11: serviceProvider
                "'ORDER_PRICE' TEXT," + // 12: orderPrice
                "'AGREED_FINISH_DATE' INTEGER," + // 13: agreedFinishDate
                "'LOGO_URL' TEXT," + // 14: logoUrl
                "'CATEGORY' TEXT," + // 15: category
                "'AMOUNT' TEXT," + // 16: amount
                "'DETAIL_URL' TEXT," + // 17: detailUrl
                "'ORDER_TAB' INTEGER);"); // 18: orderTab
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYER_ORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmployerOrder entity) {
        // Clearing first matters because the statement is shared between calls. A field that is
        // null now must not inherit the value bound for the previous entity, and an unbound
        // parameter is written as NULL.
        stmt.clearBindings();
 
        // Each bind index is the column position plus one. A null orderId leaves parameter 1
        // unbound, which the NOT NULL primary key rejects on insert.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }
 
        Integer orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindLong(2, orderType);
        }
 
        String orderName = entity.getOrderName();
        if (orderName != null) {
            stmt.bindString(3, orderName);
        }
 
        Integer orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindLong(4, orderStatus);
        }
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(5, orderNum);
        }
 
        String budget = entity.getBudget();
        if (budget != null) {
            stmt.bindString(6, budget);
        }
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(7, publisher);
        }
 
        // The Long fields (publishDate, estimatedFinishDate, agreedFinishDate) are stored
        // unchanged as SQLite integers and read back with getLong.
        Long publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindLong(8, publishDate);
        }
 
        Long estimatedFinishDate = entity.getEstimatedFinishDate();
        if (estimatedFinishDate != null) {
            stmt.bindLong(9, estimatedFinishDate);
        }
 
        // applyNum is an Integer widened to long at parameter 10 and read back with getInt at
        // offset 9.
        Integer applyNum = entity.getApplyNum();
        if (applyNum != null) {
            stmt.bindLong(10, applyNum);
        }
 
        String statusDesc = entity.getStatusDesc();
        if (statusDesc != null) {
            stmt.bindString(11, statusDesc);
        }
 
        String serviceProvider = entity.getServiceProvider();
        if (serviceProvider != null) {
            stmt.bindString(12, serviceProvider);
        }
 
        String orderPrice = entity.getOrderPrice();
        if (orderPrice != null) {
            stmt.bindString(13, orderPrice);
        }
 
        Long agreedFinishDate = entity.getAgreedFinishDate();
        if (agreedFinishDate != null) {
            stmt.bindLong(14, agreedFinishDate);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(15, logoUrl);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(17, amount);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(18, detailUrl);
        }
 
        // orderTab closes the list at parameter 19, matching the table's 19th column.
        Integer orderTab = entity.getOrderTab();
        if (orderTab != null) {
            stmt.bindLong(19, orderTab);
        }
    }

    /**
     * After the base class attaches the entity, the entity is given the session held here.
     */
    @Override
    protected void attachEntity(EmployerOrder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from column offset and returns null when that cell is NULL. For a
        // cursor whose columns for this table begin at position 2, ORDER_ID is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmployerOrder readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity from 19 columns starting at offset, passed positionally to the
        // constructor in table order. isNull is checked before every getter because getInt,
        // getLong and getString cannot signal NULL through a primitive. With offset 0, orderTab
        // comes from column 18.
        EmployerOrder entity = new EmployerOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // orderStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // budget
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // publisher
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // publishDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // estimatedFinishDate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // applyNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // statusDesc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // serviceProvider
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orderPrice
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // agreedFinishDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // logoUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // category
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // amount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // detailUrl
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // orderTab
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmployerOrder entity, int offset) {
        // Refreshes all 19 fields of an existing object from the row, the key included. NULL cells
        // clear fields rather than leaving their prior values.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setOrderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrderNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBudget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublisher(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublishDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEstimatedFinishDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setApplyNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatusDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setServiceProvider(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrderPrice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAgreedFinishDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLogoUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAmount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDetailUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOrderTab(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EmployerOrder entity, long rowId) {
        // rowId is not used; the key stays the orderId that was set before the insert.
        return entity.getOrderId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EmployerOrder entity) {
        // A null entity, or one with no orderId, yields null rather than an exception.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update an already loaded instance in place with the three-argument
        // readEntity.
        return true;
    }
    

    /**
     * Properties of entity EmployerOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal, 0 to 18, equals its cursor offset in readEntity. OrderId alone
         * carries the primary-key flag, and the last argument names the column used in generated
         * SQL.
         */
        public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
        public final static Property OrderType = new Property(1, Integer.class, "orderType", false, "ORDER_TYPE");
        public final static Property OrderName = new Property(2, String.class, "orderName", false, "ORDER_NAME");
        public final static Property OrderStatus = new Property(3, Integer.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property OrderNum = new Property(4, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property Budget = new Property(5, String.class, "budget", false, "BUDGET");
        public final static Property Publisher = new Property(6, String.class, "publisher", false, "PUBLISHER");
        public final static Property PublishDate = new Property(7, Long.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property EstimatedFinishDate = new Property(8, Long.class, "estimatedFinishDate", false, "ESTIMATED_FINISH_DATE");
        public final static Property ApplyNum = new Property(9, Integer.class, "applyNum", false, "APPLY_NUM");
        public final static Property StatusDesc = new Property(10, String.class, "statusDesc", false, "STATUS_DESC");
        public final static Property ServiceProvider = new Property(11, String.class, "serviceProvider", false, "SERVICE_PROVIDER");
        public final static Property OrderPrice = new Property(12, String.class, "orderPrice", false, "ORDER_PRICE");
        public final static Property AgreedFinishDate = new Property(13, Long.class, "agreedFinishDate", false, "AGREED_FINISH_DATE");
        public final static Property LogoUrl = new Property(14, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
        public final static Property Amount = new Property(16, String.class, "amount", false, "AMOUNT");
        public final static Property DetailUrl = new Property(17, String.class, "detailUrl", false, "DETAIL_URL");
        public final static Property OrderTab = new Property(18, Integer.class, "orderTab", false, "ORDER_TAB");
    }

}
