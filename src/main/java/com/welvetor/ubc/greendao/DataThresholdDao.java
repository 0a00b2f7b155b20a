/*
 * Maps DataThreshold objects to the DATA_THRESHOLD table for greenDAO. Properties gives each
 * field's index and column name, and createTable and dropTable build the SQL. bindValues writes an
 * entity into a statement, readEntity and readEntityFields read a cursor row back, and
 * updateKeyAfterInsert stores the new id. All of these share one column order: id, lastTime, type,
 * dataSize, read at offset + 0 to 3 and bound at 1 to 4.
 */
package com.welvetor.ubc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DATA_THRESHOLD.
 */
public class DataThresholdDao extends AbstractDao<DataThreshold, Long> {

    public static final String TABLENAME = "DATA_THRESHOLD";

    /**
     * Properties of entity DataThreshold.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks id as the primary key, stored in the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property lastTime = new Property(1, String.class, "lastTime", false, "LAST_TIME");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property dataSize = new Property(3, String.class, "dataSize", false, "DATA_SIZE");
    }


    public DataThresholdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, an insert without an id gets a new row id that SQLite never reuses,
        // even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_THRESHOLD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_TIME\" TEXT," + // 1: lastTime
                "\"TYPE\" TEXT," + // 2: type
                "\"DATA_SIZE\" TEXT);"); // 3: dataSize
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_THRESHOLD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DataThreshold entity) {
        // Bindings are cleared first because the statement is reused. A null field is left unbound
        // and so is written as NULL, which lets SQLite assign the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(2, lastTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String dataSize = entity.getDataSize();
        if (dataSize != null) {
            stmt.bindString(4, dataSize);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code reads rows
        // whose columns begin at any position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DataThreshold readEntity(Cursor cursor, int offset) {
        DataThreshold entity = new DataThreshold(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lastTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dataSize
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntityFields(Cursor cursor, DataThreshold entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DataThreshold entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DataThreshold entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true enables update operations for this table.
        return true;
    }

}
