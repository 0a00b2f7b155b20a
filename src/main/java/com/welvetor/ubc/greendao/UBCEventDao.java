/*
 * Maps UBCEvent objects to rows of the SQLite table UBCEVENT for greenDAO's AbstractDao, which
 * drives inserts, loads and updates through the overrides here. One column order, 0 to 9, is
 * shared by Properties, createTable, bindValues and both readEntity methods, so a column added or
 * moved must change in all of them together. On insert, bindValues writes the fields, SQLite
 * assigns the row id, and updateKeyAfterInsert copies that id back into the entity.
 */
package com.welvetor.ubc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UBCEVENT".
*/
public class UBCEventDao extends AbstractDao<UBCEvent, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "UBCEVENT";

    /**
     * Properties of entity UBCEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, matching cursor offsets in
         * readEntity; only id is marked as the primary key and maps to the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property opNo = new Property(2, String.class, "op_no", false, "OP_NO");
        public final static Property opNoPrev = new Property(3, String.class, "op_no_prev", false, "OP_NO_PREV");
        public final static Property opTime = new Property(4, String.class, "op_time", false, "OP_TIME");
        public final static Property opPage = new Property(5, String.class, "op_page", false, "OP_PAGE");
        public final static Property opObject = new Property(6, String.class, "op_object", false, "OP_OBJECT");
        public final static Property opParams = new Property(7, String.class, "op_params", false, "OP_PARAMS");
        public final static Property opResult = new Property(8, String.class, "op_result", false, "OP_RESULT");
        public final static Property opType = new Property(9, String.class, "op_type", false, "OP_TYPE");
    }

    public UBCEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" lets SQLite pick the id when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UBCEVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"OP_NO\" TEXT," + // 2: op_no
                "\"OP_NO_PREV\" TEXT," + // 3: op_no_prev
                "\"OP_TIME\" TEXT," + // 4: op_time
                "\"OP_PAGE\" TEXT," + // 5: op_page
                "\"OP_OBJECT\" TEXT," + // 6: op_object
                "\"OP_PARAMS\" TEXT," + // 7: op_params
                "\"OP_RESULT\" TEXT," + // 8: op_result
                "\"OP_TYPE\" TEXT);"); // 9: op_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UBCEVENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UBCEvent entity) {
        // The statement may be reused across entities, so old bindings are cleared first; any
        // field skipped below because it is null is then inserted as NULL. Statement parameters
        // start at 1, so column position n is bound at n + 1.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Entity fields pair with columns in order: eventName to SID, eventCategory to OP_NO, and
        // so on through eventPayload to OP_TYPE; both readEntity methods use the same pairing.
        String sid = entity.getEventName();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String op_no = entity.getEventCategory();
        if (op_no != null) {
            stmt.bindString(3, op_no);
        }
 
        String op_no_prev = entity.getEventLabel();
        if (op_no_prev != null) {
            stmt.bindString(4, op_no_prev);
        }
 
        String op_time = entity.getEventAction();
        if (op_time != null) {
            stmt.bindString(5, op_time);
        }
 
        String op_page = entity.getEventValue();
        if (op_page != null) {
            stmt.bindString(6, op_page);
        }
 
        String op_object = entity.getEventSource();
        if (op_object != null) {
            stmt.bindString(7, op_object);
        }
 
        String op_params = entity.getEventTarget();
        if (op_params != null) {
            stmt.bindString(8, op_params);
        }
 
        String op_result = entity.getEventExtra();
        if (op_result != null) {
            stmt.bindString(9, op_result);
        }
 
        String op_type = entity.getEventPayload();
        if (op_type != null) {
            stmt.bindString(10, op_type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the cursor's first column for this entity, which is offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UBCEvent readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; offset shifts every read, so with offset 3
        // the id comes from column 3 and sid from column 4. A NULL column gives a null field
        // rather than 0 or an empty string.
        UBCEvent entity = new UBCEvent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // op_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // op_no_prev
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // op_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // op_page
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // op_object
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // op_params
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // op_result
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // op_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UBCEvent entity, int offset) {
        // Overwrites every field of an existing entity with the same column pairing as the
        // constructor above, so no value from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEventTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEventExtra(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEventPayload(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UBCEvent entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it back lets later updates and
        // deletes find the row.
        return updateKey(entity, rowId);
    }

    protected Long updateKey(UBCEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UBCEvent entity) {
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
        // Rows can be updated because each entity carries its own key.
        return true;
    }

}
