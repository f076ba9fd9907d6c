/*
 * Maps JFOrder entities to the JFORDER SQLite table for greenDAO. createTable defines 19 columns,
 * and their positions are shared by the 1-based parameter indexes in bindValues, the cursor
 * offsets in both readEntity methods and the ordinals in Properties, so adding or moving a column
 * means changing all of them together. AbstractDao calls these overrides for inserts, updates and
 * loads. attachEntity gives each entity it receives the session, so that entity's own delete,
 * update and refresh can reach this DAO.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table JFORDER.
*/
public class JFOrderDao extends AbstractDao<JFOrder, Long> {

    /**
     * Table name for greenDAO; the SQL strings below repeat it literally, so a rename must change
     * them too.
     */
    public static final String TABLENAME = "JFORDER";

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null,
     * which leaves entities detached.
     */
    private DaoSession daoSession;


    public JFOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when a session exists; keeping the session here lets attachEntity hand it
     * to entities.
     */
    public JFOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves id unbound lets
        // SQLite pick the row id. Times and counts are INTEGER columns, while amount and paid are
        // TEXT and keep whatever string the entity holds.
        db.execSQL("CREATE TABLE " + constraint + "'JFORDER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ORDER_ID' TEXT," + // 1: orderId
                "'DETAIL_URL' TEXT," + // 2: detailURL
                "'ORDER_NUM' TEXT," + // 3: orderNum
                "'ICON' TEXT," + // 4: icon
                "'ORDER_NAME' TEXT," + // 5: orderName
                "'ROOM_GROUP_JID' TEXT," + // 6: roomGroupJid
                "'APPLY_DEADLINE' INTEGER," + // 7: applyDeadline
                "'PREDICT_TIME' INTEGER," + // 8: predictTime
                "'FINISH_TIME' INTEGER," + // 9: finishTime
                "'SIGNING_TIME' INTEGER," + // 10: signingTime
                "'AMOUNT' TEXT," + // 11: amount
                "'PAID' TEXT," + // 12: paid
                "'SORT' INTEGER," + // 13: sort
                "'TYPE' INTEGER," + // 14: type
                "'APPLY_NUMBER' INTEGER," + // 15: applyNumber
                "'ROLE' INTEGER," + // 16: role
                "'PROCESS_STATUS' INTEGER," + // 17: processStatus
                "'ORDER_STATUS' INTEGER);"); // 18: orderStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is missing does nothing instead of
        // failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JFORDER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, JFOrder entity) {
        // Compiled statements are reused across entities, and clearBindings first resets every
        // parameter to NULL; without it, a null field would keep the previous entity's value
        // instead of writing NULL.
        stmt.clearBindings();
 
        // The parameter index is the column position plus one: id at column 0 binds at 1, and a
        // null id stays unbound so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String detailURL = entity.getDetailURL();
        if (detailURL != null) {
            stmt.bindString(3, detailURL);
        }
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(4, orderNum);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String orderName = entity.getOrderName();
        if (orderName != null) {
            stmt.bindString(6, orderName);
        }
 
        String roomGroupJid = entity.getRoomGroupJid();
        if (roomGroupJid != null) {
            stmt.bindString(7, roomGroupJid);
        }
 
        Long applyDeadline = entity.getApplyDeadline();
        if (applyDeadline != null) {
            stmt.bindLong(8, applyDeadline);
        }
 
        Long predictTime = entity.getPredictTime();
        if (predictTime != null) {
            stmt.bindLong(9, predictTime);
        }
 
        Long finishTime = entity.getFinishTime();
        if (finishTime != null) {
            stmt.bindLong(10, finishTime);
        }
 
        Long signingTime = entity.getSigningTime();
        if (signingTime != null) {
            stmt.bindLong(11, signingTime);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(12, amount);
        }
 
        String paid = entity.getPaid();
        if (paid != null) {
            stmt.bindString(13, paid);
        }
 
        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(14, sort);
        }
 
        // Integer fields widen to long for bindLong; readEntity reads them back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(15, type);
        }
 
        Integer applyNumber = entity.getApplyNumber();
        if (applyNumber != null) {
            stmt.bindLong(16, applyNumber);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(17, role);
        }
 
        Integer processStatus = entity.getProcessStatus();
        if (processStatus != null) {
            stmt.bindLong(18, processStatus);
        }
 
        Integer orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindLong(19, orderStatus);
        }
    }

    @Override
    protected void attachEntity(JFOrder entity) {
        // Runs after the base class has done its own attach work; passing the session makes the
        // entity's own delete, update and refresh usable.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so queries that put other
        // columns first still read correctly; the isNull check returns null for a NULL id, where
        // getLong alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JFOrder readEntity(Cursor cursor, int offset) {
        // Arguments follow the JFOrder constructor's parameter order, which matches the column
        // order; each isNull check keeps an SQL NULL as a Java null instead of 0.
        JFOrder entity = new JFOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailURL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roomGroupJid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // applyDeadline
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // predictTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // finishTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // signingTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // amount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // paid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sort
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // applyNumber
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // role
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // processStatus
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // orderStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JFOrder entity, int offset) {
        // Fills an existing instance instead of creating one, as refresh needs; field order and
        // offsets match the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoomGroupJid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApplyDeadline(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPredictTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFinishTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSigningTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAmount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPaid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSort(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setApplyNumber(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRole(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setProcessStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setOrderStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JFOrder entity, long rowId) {
        // Writes the generated row id back so the entity can be updated or deleted by key right
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JFOrder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh for this entity.
        return true;
    }
    

    /**
     * Properties of entity JFOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary key flag and column
         * name. The ordinals must equal the createTable positions and cursor offsets, and only Id,
         * mapped to _id, is marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property DetailURL = new Property(2, String.class, "detailURL", false, "DETAIL_URL");
        public final static Property OrderNum = new Property(3, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property OrderName = new Property(5, String.class, "orderName", false, "ORDER_NAME");
        public final static Property RoomGroupJid = new Property(6, String.class, "roomGroupJid", false, "ROOM_GROUP_JID");
        public final static Property ApplyDeadline = new Property(7, Long.class, "applyDeadline", false, "APPLY_DEADLINE");
        public final static Property PredictTime = new Property(8, Long.class, "predictTime", false, "PREDICT_TIME");
        public final static Property FinishTime = new Property(9, Long.class, "finishTime", false, "FINISH_TIME");
        public final static Property SigningTime = new Property(10, Long.class, "signingTime", false, "SIGNING_TIME");
        public final static Property Amount = new Property(11, String.class, "amount", false, "AMOUNT");
        public final static Property Paid = new Property(12, String.class, "paid", false, "PAID");
        public final static Property Sort = new Property(13, Long.class, "sort", false, "SORT");
        public final static Property Type = new Property(14, Integer.class, "type", false, "TYPE");
        public final static Property ApplyNumber = new Property(15, Integer.class, "applyNumber", false, "APPLY_NUMBER");
        public final static Property Role = new Property(16, Integer.class, "role", false, "ROLE");
        public final static Property ProcessStatus = new Property(17, Integer.class, "processStatus", false, "PROCESS_STATUS");
        /**
         * orderStatus is last at ordinal 18 and binds at parameter 19 in bindValues.
         */
        public final static Property OrderStatus = new Property(18, Integer.class, "orderStatus", false, "ORDER_STATUS");
    }

}
