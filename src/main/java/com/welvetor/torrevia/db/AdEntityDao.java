/*
 * Maps AdEntity objects to the nine-column AD_ENTITY table for greenDAO's AbstractDao. createTable
 * and dropTable build the SQL text and run it through NBSSQLiteInstrumentation when the handle is
 * an SQLiteDatabase, or through db.execSQL otherwise. AbstractDao calls bindValues to fill insert
 * and update statements, readKey and readEntity to turn cursor rows into keys and objects, and
 * updateKeyAfterInsert to store the generated row id. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets must stay aligned: ordinal n is bound at
 * index n+1 and read at offset+n.
 */
package com.welvetor.torrevia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvetor.torrevia.entity.db.AdEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_ENTITY".
*/
@NBSInstrumented
public class AdEntityDao extends AbstractDao<AdEntity, Long> {

    public static final String TABLENAME = "AD_ENTITY";

    /**
     * Properties of entity AdEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column. For
         * example, Pic_link has ordinal 5, so it is bound at index 6 and read from cursor column
         * offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Config_id = new Property(1, String.class, "config_id", false, "CONFIG_ID");
        public final static Property Pop_style = new Property(2, String.class, "pop_style", false, "POP_STYLE");
        public final static Property Pop_param_n = new Property(3, String.class, "pop_param_n", false, "POP_PARAM_N");
        public final static Property Pos = new Property(4, String.class, "pos", false, "POS");
        public final static Property Pic_link = new Property(5, String.class, "pic_link", false, "PIC_LINK");
        public final static Property Jump_link = new Property(6, String.class, "jump_link", false, "JUMP_LINK");
        public final static Property Priority = new Property(7, String.class, "priority", false, "PRIORITY");
        /**
         * LastShowTime is a primitive long, so its column is NOT NULL, it is bound without a null
         * check, and it is read without an isNull test.
         */
        public final static Property LastShowTime = new Property(8, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
    }


    public AdEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "AD_ENTITY", so a
        // second call is harmless. With false, the call fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"AD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONFIG_ID\" TEXT," + // 1: config_id
                "\"POP_STYLE\" TEXT," + // 2: pop_style
                "\"POP_PARAM_N\" TEXT," + // 3: pop_param_n
                "\"POS\" TEXT," + // 4: pos
                "\"PIC_LINK\" TEXT," + // 5: pic_link
                "\"JUMP_LINK\" TEXT," + // 6: jump_link
                "\"PRIORITY\" TEXT," + // 7: priority
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL );"; // 8: lastShowTime
        // SQLiteDatabase is a final class that does not implement Database, so a direct instanceof
        // check would not compile; widening to Object first makes the test legal.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_ENTITY\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdEntity entity) {
        // Bindings are cleared first because a reused statement would otherwise keep the previous
        // entity's value in any slot skipped below for a null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, which SQLite treats as NULL, so the AUTOINCREMENT
            // key picks the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String config_id = entity.getConfig_id();
        if (config_id != null) {
            stmt.bindString(2, config_id);
        }
 
        String pop_style = entity.getPop_style();
        if (pop_style != null) {
            stmt.bindString(3, pop_style);
        }
 
        String pop_param_n = entity.getPop_param_n();
        if (pop_param_n != null) {
            stmt.bindString(4, pop_param_n);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(5, pos);
        }
 
        String pic_link = entity.getPic_link();
        if (pic_link != null) {
            stmt.bindString(6, pic_link);
        }
 
        String jump_link = entity.getJump_link();
        if (jump_link != null) {
            stmt.bindString(7, jump_link);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(8, priority);
        }
        // lastShowTime is always bound, which matches its NOT NULL column.
        stmt.bindLong(9, entity.getLastShowTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String config_id = entity.getConfig_id();
        if (config_id != null) {
            stmt.bindString(2, config_id);
        }
 
        String pop_style = entity.getPop_style();
        if (pop_style != null) {
            stmt.bindString(3, pop_style);
        }
 
        String pop_param_n = entity.getPop_param_n();
        if (pop_param_n != null) {
            stmt.bindString(4, pop_param_n);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(5, pos);
        }
 
        String pic_link = entity.getPic_link();
        if (pic_link != null) {
            stmt.bindString(6, pic_link);
        }
 
        String jump_link = entity.getJump_link();
        if (jump_link != null) {
            stmt.bindString(7, jump_link);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(8, priority);
        }
        stmt.bindLong(9, entity.getLastShowTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the first column at offset is read; the result is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdEntity readEntity(Cursor cursor, int offset) {
        // Every read is shifted by offset, so with offset 3 the id comes from column 3 and
        // lastShowTime from column 11.
        AdEntity entity = new AdEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // config_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pop_style
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pop_param_n
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic_link
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jump_link
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // priority
            cursor.getLong(offset + 8) // lastShowTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdEntity entity, int offset) {
        // Fills an existing object in place, with the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfig_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPop_style(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPop_param_n(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPos(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic_link(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJump_link(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastShowTime(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdEntity entity, long rowId) {
        // Writes the generated row id back into the entity so that later updates and deletes can
        // find its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdEntity entity) {
        // A null entity yields a null key here, whereas hasKey below calls getId directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place.
        return true;
    }
    
}
