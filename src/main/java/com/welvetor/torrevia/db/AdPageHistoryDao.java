/*
 * Maps AdPageHistory objects to the five-column AD_PAGE_HISTORY table for greenDAO's AbstractDao.
 * Each row holds a page string, an int count, a long lastTime and a userId, keyed by an
 * autoincrement _id. Table SQL runs through NBSSQLiteInstrumentation for an SQLiteDatabase handle,
 * and through db.execSQL otherwise. AbstractDao uses bindValues for writes, readKey and readEntity
 * for reads, and updateKeyAfterInsert to store new ids. Ordinal n is bound at index n+1 and read
 * at offset+n, so the Properties, the CREATE TABLE text, the binds and the reads must change
 * together.
 */
package com.welvetor.torrevia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvetor.torrevia.entity.db.AdPageHistory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_PAGE_HISTORY".
*/
@NBSInstrumented
public class AdPageHistoryDao extends AbstractDao<AdPageHistory, Long> {

    public static final String TABLENAME = "AD_PAGE_HISTORY";

    /**
     * Properties of entity AdPageHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Page = new Property(1, String.class, "page", false, "PAGE");
        /**
         * Count and LastTime are primitives, so their columns are NOT NULL, they are always bound,
         * and they are read without an isNull test.
         */
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property LastTime = new Property(3, long.class, "lastTime", false, "LAST_TIME");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }


    public AdPageHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public AdPageHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so that repeated creation is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"AD_PAGE_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAGE\" TEXT," + // 1: page
                "\"COUNT\" INTEGER NOT NULL ," + // 2: count
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 3: lastTime
                "\"USER_ID\" TEXT);"; // 4: userId
        // The Object cast is needed because the final SQLiteDatabase class does not implement
        // Database, so a direct instanceof would not compile.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_PAGE_HISTORY\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdPageHistory entity) {
        // Bindings are cleared so that a reused statement drops the last entity's page or userId
        // when the new one has null there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(2, page);
        }
        // count and lastTime are bound unconditionally at slots 3 and 4; only id, page and userId
        // may be left NULL.
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getLastTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdPageHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(2, page);
        }
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getLastTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdPageHistory readEntity(Cursor cursor, int offset) {
        // With offset 2, the id is read from column 2 and userId from column 6.
        AdPageHistory entity = new AdPageHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // page
            cursor.getInt(offset + 2), // count
            cursor.getLong(offset + 3), // lastTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdPageHistory entity, int offset) {
        // Refreshes an existing object in place, using the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setLastTime(cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdPageHistory entity, long rowId) {
        // The generated row id is stored on the entity so that later updates and deletes target
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdPageHistory entity) {
        // A null entity returns null here, whereas hasKey below calls getId directly and so
        // requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdPageHistory entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks rows of this table as updatable for AbstractDao.
        return true;
    }
    
}
