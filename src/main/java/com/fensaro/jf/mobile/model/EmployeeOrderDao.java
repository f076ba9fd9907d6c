/*
 * Maps EmployeeOrder objects to rows of a 22-column SQLite table through greenDAO's AbstractDao,
 * keyed by a text order id that the caller supplies. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into a prepared insert or update statement, and readKey and
 * the two readEntity methods turn a cursor row back into objects. Column order is the shared
 * contract: the CREATE TABLE list, the 1-based bind indexes, the 0-based cursor offsets and the
 * ordinals in Properties must all line up, so a column added or moved in one place must be changed
 * in all four. Entities attached by this DAO are given the DaoSession held here.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMPLOYEE_ORDER".
*/
public class EmployeeOrderDao extends AbstractDao<EmployeeOrder, String> {

    /**
     * Must match the table name spelled out literally in createTable and dropTable, since neither
     * SQL string reads this constant.
     */
    public static final String TABLENAME = "EMPLOYEE_ORDER";

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * each entity a null session.
     */
    private DaoSession daoSession;


    public EmployeeOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can pass it on to every entity this DAO attaches.
     */
    public EmployeeOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite rejects the statement and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the cursor positions used by readKey and readEntity
        // (ORDER_ID at 0 through ORDER_TAB at 21) and the Properties ordinals. The Long fields are
        // stored as INTEGER and the amount as TEXT, so no numeric conversion happens on the way in
        // or out.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYEE_ORDER' (" +
                "'ORDER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: orderId
                "'ORDER_TYPE' INTEGER," + // 1: orderType
                "'ORDER_NAME' TEXT," + // 2: orderName
                "'ORDER_STATUS' INTEGER," + // 3: orderStatus
                "'ORDER_NO' TEXT," + // 4: orderNo
                "'AMOUNT' TEXT," + // 5: amount
                "'EMPLOYER' TEXT," + // 6: employer
                "'PUBLISH_DATE' INTEGER," + // 7: publishDate
                "'EXPECTED_FINISH_DATE' INTEGER," + // 8: expectedFinishDate
                "'APPLY_DEADLINE' INTEGER," + // 9: applyDeadline
                "'APPLY_DATE' INTEGER," + // 10: applyDate
                "'SIGN_DATE' INTEGER," + // 11: signDate
                "'CONTRACT_DATE' INTEGER," + // 12: contractDate
                "'FINISH_DATE' INTEGER," + // 13: finishDate
                "'STATUS_DESC' TEXT," + // 14: statusDesc
                "'ORDER_MANAGER' TEXT," + // 15: orderManager
                "'EXECUTIVE_CHAMPION' TEXT," + // 16: executiveChampion
                "'EVALUATION_GRADE' TEXT," + // 17: evaluationGrade
                "'LOGO_URL' TEXT," + // 18: logoUrl
                "'SIGN_MANAGER' TEXT," + // 19: signManager
                "'DETAIL_URL' TEXT," + // 20: detailUrl
                "'ORDER_TAB' INTEGER);"); // 21: orderTab
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports an error and execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYEE_ORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeeOrder entity) {
        // The statement is reused across entities, so values left from the previous call are
        // cleared first. Any parameter left unbound below then goes to the database as NULL, which
        // is how a null field is stored.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each one is the column position from createTable plus
        // one. orderId has no fallback: if it is null, ORDER_ID stays NULL and the NOT NULL
        // primary key makes the insert fail.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }
 
        // Integer values go through bindLong by widening. For example, orderType 3 is bound as 3L
        // at parameter 2 and read back with getInt at offset 1.
        Integer orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindLong(2, orderType);
        }
 
        // String fields use bindString, so any non-null text, including an empty string, is stored
        // as given; only null is left as NULL.
        String orderName = entity.getOrderName();
        if (orderName != null) {
            stmt.bindString(3, orderName);
        }
 
        Integer orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindLong(4, orderStatus);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(6, amount);
        }
 
        String employer = entity.getEmployer();
        if (employer != null) {
            stmt.bindString(7, employer);
        }
 
        // Long fields, from publishDate through finishDate, are stored as SQLite integers
        // unchanged, so whatever unit the caller uses is kept as is.
        Long publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindLong(8, publishDate);
        }
 
        Long expectedFinishDate = entity.getExpectedFinishDate();
        if (expectedFinishDate != null) {
            stmt.bindLong(9, expectedFinishDate);
        }
 
        Long applyDeadline = entity.getApplyDeadline();
        if (applyDeadline != null) {
            stmt.bindLong(10, applyDeadline);
        }
 
        Long applyDate = entity.getApplyDate();
        if (applyDate != null) {
            stmt.bindLong(11, applyDate);
        }
 
        Long signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindLong(12, signDate);
        }
 
        Long contractDate = entity.getContractDate();
        if (contractDate != null) {
            stmt.bindLong(13, contractDate);
        }
 
        Long finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindLong(14, finishDate);
        }
 
        String statusDesc = entity.getStatusDesc();
        if (statusDesc != null) {
            stmt.bindString(15, statusDesc);
        }
 
        String orderManager = entity.getOrderManager();
        if (orderManager != null) {
            stmt.bindString(16, orderManager);
        }
 
        String executiveChampion = entity.getExecutiveChampion();
        if (executiveChampion != null) {
            stmt.bindString(17, executiveChampion);
        }
 
        String evaluationGrade = entity.getEvaluationGrade();
        if (evaluationGrade != null) {
            stmt.bindString(18, evaluationGrade);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(19, logoUrl);
        }
 
        String signManager = entity.getSignManager();
        if (signManager != null) {
            stmt.bindString(20, signManager);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(21, detailUrl);
        }
 
        // orderTab is the 22nd and last parameter, matching ORDER_TAB, the 22nd column.
        Integer orderTab = entity.getOrderTab();
        if (orderTab != null) {
            stmt.bindLong(22, orderTab);
        }
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO. After the base class records the entity,
     * the entity receives the session held by this DAO.
     */
    @Override
    protected void attachEntity(EmployeeOrder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key at column offset and returns null for a NULL cell. The offset
        // lets the same reader work when this table's columns do not start at position 0 of the
        // cursor row; with offset 4, ORDER_ID is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmployeeOrder readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 22 consecutive columns starting at offset, passed positionally
        // in table order. Each cell is checked with isNull first because the primitive getters
        // cannot return null. With offset 3, orderId comes from column 3 and orderTab from column
        // 24.
        EmployeeOrder entity = new EmployeeOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // orderStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // amount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // employer
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // publishDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // expectedFinishDate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // applyDeadline
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // applyDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // signDate
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // contractDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // finishDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // statusDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orderManager
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // executiveChampion
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // evaluationGrade
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // logoUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // signManager
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // detailUrl
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // orderTab
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmployeeOrder entity, int offset) {
        // Overwrites every field of an existing entity in place using the same column layout,
        // including the key. A NULL cell sets the field to null rather than keeping its old value.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setOrderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrderNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmployer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublishDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setExpectedFinishDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setApplyDeadline(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setApplyDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSignDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setContractDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setFinishDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setStatusDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrderManager(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExecutiveChampion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEvaluationGrade(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLogoUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignManager(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDetailUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOrderTab(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EmployeeOrder entity, long rowId) {
        // The key is the caller-assigned orderId, so the SQLite rowId produced by the insert is
        // ignored.
        return entity.getOrderId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EmployeeOrder entity) {
        // Returns null for a null entity instead of throwing, and also for an entity whose orderId
        // is unset.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an already loaded instance through the
        // three-argument readEntity instead of only building new ones.
        return true;
    }
    

    /**
     * Properties of entity EmployeeOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 21 must equal the cursor offsets used in readEntity. Only OrderId is
         * flagged as the primary key, and the last argument is the column name used in generated
         * SQL.
         */
        public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
        public final static Property OrderType = new Property(1, Integer.class, "orderType", false, "ORDER_TYPE");
        public final static Property OrderName = new Property(2, String.class, "orderName", false, "ORDER_NAME");
        public final static Property OrderStatus = new Property(3, Integer.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property OrderNo = new Property(4, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Amount = new Property(5, String.class, "amount", false, "AMOUNT");
        public final static Property Employer = new Property(6, String.class, "employer", false, "EMPLOYER");
        public final static Property PublishDate = new Property(7, Long.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property ExpectedFinishDate = new Property(8, Long.class, "expectedFinishDate", false, "EXPECTED_FINISH_DATE");
        public final static Property ApplyDeadline = new Property(9, Long.class, "applyDeadline", false, "APPLY_DEADLINE");
        public final static Property ApplyDate = new Property(10, Long.class, "applyDate", false, "APPLY_DATE");
        public final static Property SignDate = new Property(11, Long.class, "signDate", false, "SIGN_DATE");
        public final static Property ContractDate = new Property(12, Long.class, "contractDate", false, "CONTRACT_DATE");
        public final static Property FinishDate = new Property(13, Long.class, "finishDate", false, "FINISH_DATE");
        public final static Property StatusDesc = new Property(14, String.class, "statusDesc", false, "STATUS_DESC");
        public final static Property OrderManager = new Property(15, String.class, "orderManager", false, "ORDER_MANAGER");
        public final static Property ExecutiveChampion = new Property(16, String.class, "executiveChampion", false, "EXECUTIVE_CHAMPION");
        public final static Property EvaluationGrade = new Property(17, String.class, "evaluationGrade", false, "EVALUATION_GRADE");
        public final static Property LogoUrl = new Property(18, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property SignManager = new Property(19, String.class, "signManager", false, "SIGN_MANAGER");
        public final static Property DetailUrl = new Property(20, String.class, "detailUrl", false, "DETAIL_URL");
        public final static Property OrderTab = new Property(21, Integer.class, "orderTab", false, "ORDER_TAB");
    }

}
