/*
 * Maps AdShowHistory objects to rows of the AD_SHOW_HISTORY SQLite table for greenDAO. It defines
 * the nine columns, creates and drops the table, binds entity fields to statements and rebuilds
 * entities from cursor rows. Column order is shared by the Properties ordinals, the CREATE TABLE
 * text, the 1-based bind indexes and the 0-based cursor offsets, so all four must change together.
 * The id is an auto-incremented Long key that readKey, updateKeyAfterInsert, getKey and hasKey
 * read or write on the entity.
 */
package com.welvetor.torrevia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvetor.torrevia.entity.db.AdShowHistory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AD_SHOW_HISTORY".
*/
@NBSInstrumented
public class AdShowHistoryDao extends AbstractDao<AdShowHistory, Long> {

    public static final String TABLENAME = "AD_SHOW_HISTORY";

    /**
     * Properties of entity AdShowHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Config_id = new Property(2, String.class, "config_id", false, "CONFIG_ID");
        /**
         * LastShowTime and Count are primitives matching NOT NULL columns, so they are bound and
         * read without null checks.
         */
        public final static Property LastShowTime = new Property(3, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Pos = new Property(5, String.class, "pos", false, "POS");
        public final static Property Pop_style = new Property(6, String.class, "pop_style", false, "POP_STYLE");
        public final static Property Pop_param_n = new Property(7, String.class, "pop_param_n", false, "POP_PARAM_N");
        public final static Property Priority = new Property(8, String.class, "priority", false, "PRIORITY");
    }


    public AdShowHistoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds this DAO through this constructor, passing its own cloned config.
     */
    public AdShowHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " makes a second call on an existing table do
        // nothing instead of failing; OpenHelper.onCreate in DaoMaster passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"AD_SHOW_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CONFIG_ID\" TEXT," + // 2: config_id
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL ," + // 3: lastShowTime
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"POS\" TEXT," + // 5: pos
                "\"POP_STYLE\" TEXT," + // 6: pop_style
                "\"POP_PARAM_N\" TEXT," + // 7: pop_param_n
                "\"PRIORITY\" TEXT);"; // 8: priority
        // The SQL goes through NBSSQLiteInstrumentation.execSQL only when db is itself an
        // SQLiteDatabase instance; any other Database implementation runs it directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite fails on a missing table; DevOpenHelper.onUpgrade passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_SHOW_HISTORY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdShowHistory entity) {
        // Bindings are cleared first because the statement is reused. A null field then skips its
        // bind and that parameter stays NULL instead of keeping the previous entity's value. For
        // example, a null id leaves index 1 unbound, so AUTOINCREMENT assigns a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String config_id = entity.getConfig_id();
        if (config_id != null) {
            stmt.bindString(3, config_id);
        }
        // lastShowTime and count are primitives, so indexes 4 and 5 are always bound.
        stmt.bindLong(4, entity.getLastShowTime());
        stmt.bindLong(5, entity.getCount());
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(6, pos);
        }
 
        String pop_style = entity.getPop_style();
        if (pop_style != null) {
            stmt.bindString(7, pop_style);
        }
 
        String pop_param_n = entity.getPop_param_n();
        if (pop_param_n != null) {
            stmt.bindString(8, pop_param_n);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(9, priority);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdShowHistory entity) {
        // This is the same binding as the DatabaseStatement overload, written for the platform
        // SQLiteStatement type. The two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String config_id = entity.getConfig_id();
        if (config_id != null) {
            stmt.bindString(3, config_id);
        }
        stmt.bindLong(4, entity.getLastShowTime());
        stmt.bindLong(5, entity.getCount());
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(6, pos);
        }
 
        String pop_style = entity.getPop_style();
        if (pop_style != null) {
            stmt.bindString(7, pop_style);
        }
 
        String pop_param_n = entity.getPop_param_n();
        if (pop_param_n != null) {
            stmt.bindString(8, pop_param_n);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(9, priority);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when other columns come first. offset + 0 is "_id"; isNull is checked because getLong
        // would turn NULL into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdShowHistory readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so NULL becomes null. The primitives at offsets
        // 3 and 4 are read directly, so they come back as plain values.
        AdShowHistory entity = new AdShowHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config_id
            cursor.getLong(offset + 3), // lastShowTime
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pos
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pop_style
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pop_param_n
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // priority
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdShowHistory entity, int offset) {
        // Refills an existing entity in place, with the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfig_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastShowTime(cursor.getLong(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setPos(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPop_style(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPop_param_n(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPriority(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdShowHistory entity, long rowId) {
        // Copies the row id produced by an insert onto the entity, so a later hasKey returns true
        // and insertOrReplace binds that id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdShowHistory entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdShowHistory entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }
    
}
