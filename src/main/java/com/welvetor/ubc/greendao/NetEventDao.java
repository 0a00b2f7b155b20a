/*
 * Maps NetEvent objects to rows of the NET_EVENT SQLite table for the greenDAO AbstractDao base
 * class, which calls back into the methods here. Writes go through bindValues, which fills a
 * prepared statement by position. Reads go through readKey and the two readEntity overloads, which
 * take columns from a Cursor starting at a caller-supplied offset. The table has an
 * auto-incrementing integer _id key and three plain text columns. It also has three groups of
 * is_stop, connection_status and pid columns named jpush, umeng and xiaomi, with the booleans
 * stored as INTEGER 1 or 0. The column order in createTable, the Property ordinals, the bind
 * positions (ordinal plus one) and the cursor offsets must all stay aligned.
 */
package com.welvetor.ubc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NET_EVENT".
*/
public class NetEventDao extends AbstractDao<NetEvent, Long> {

    /**
     * createTable and dropTable spell the table name out in their own SQL strings, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "NET_EVENT";

    /**
     * Properties of entity NetEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument), and it maps
         * to the _id column rather than an upper-case name; each ordinal here equals the cursor
         * offset used for that field in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property eventTime = new Property(1, String.class, "event_time", false, "EVENT_TIME");
        public final static Property eventDesc = new Property(2, String.class, "event_desc", false, "EVENT_DESC");
        public final static Property netType = new Property(3, String.class, "net_type", false, "NET_TYPE");
        /**
         * Boolean properties map to INTEGER columns; bindValues and readEntity do the 1/0
         * conversion.
         */
        public final static Property jpushIsStop = new Property(4, Boolean.class, "jpush_is_stop", false, "JPUSH_IS_STOP");
        public final static Property jpushConnectionStatus = new Property(5, Boolean.class, "jpush_connection_status", false, "JPUSH_CONNECTION_STATUS");
        public final static Property jpushPid = new Property(6, String.class, "jpush_pid", false, "JPUSH_PID");
        public final static Property umengIsStop = new Property(7, Boolean.class, "umeng_is_stop", false, "UMENG_IS_STOP");
        public final static Property umengConnectionStatus = new Property(8, Boolean.class, "umeng_connection_status", false, "UMENG_CONNECTION_STATUS");
        public final static Property umengPid = new Property(9, String.class, "umeng_pid", false, "UMENG_PID");
        public final static Property xiaomiIsStop = new Property(10, Boolean.class, "xiaomi_is_stop", false, "XIAOMI_IS_STOP");
        public final static Property xiaomiConnectionStatus = new Property(11, Boolean.class, "xiaomi_connection_status", false, "XIAOMI_CONNECTION_STATUS");
        public final static Property xiaomiPid = new Property(12, String.class, "xiaomi_pid", false, "XIAOMI_PID");
    };


    public NetEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already present; with
        // false, SQLite raises an error if NET_EVENT exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it the alias of the rowid, which is
        // why updateKeyAfterInsert can copy the insert's rowId straight into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_TIME\" TEXT," + // 1: event_time
                "\"EVENT_DESC\" TEXT," + // 2: event_desc
                "\"NET_TYPE\" TEXT," + // 3: net_type
                "\"JPUSH_IS_STOP\" INTEGER," + // 4: jpush_is_stop
                "\"JPUSH_CONNECTION_STATUS\" INTEGER," + // 5: jpush_connection_status
                "\"JPUSH_PID\" TEXT," + // 6: jpush_pid
                "\"UMENG_IS_STOP\" INTEGER," + // 7: umeng_is_stop
                "\"UMENG_CONNECTION_STATUS\" INTEGER," + // 8: umeng_connection_status
                "\"UMENG_PID\" TEXT," + // 9: umeng_pid
                "\"XIAOMI_IS_STOP\" INTEGER," + // 10: xiaomi_is_stop
                "\"XIAOMI_CONNECTION_STATUS\" INTEGER," + // 11: xiaomi_connection_status
                "\"XIAOMI_PID\" TEXT);"); // 12: xiaomi_pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not present makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_EVENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NetEvent entity) {
        // The statement may be reused across entities, so clearing first makes every field skipped
        // below for being null end up as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so NULL is inserted into the INTEGER PRIMARY
            // KEY column and SQLite assigns the next key.
            stmt.bindLong(1, id);
        }
 
        String event_time = entity.getEvent_time();
        if (event_time != null) {
            stmt.bindString(2, event_time);
        }
 
        String event_desc = entity.getEvent_desc();
        if (event_desc != null) {
            stmt.bindString(3, event_desc);
        }
 
        String net_type = entity.getNet_type();
        if (net_type != null) {
            stmt.bindString(4, net_type);
        }
 
        Boolean jpush_is_stop = entity.getJpush_is_stop();
        if (jpush_is_stop != null) {
            // Example: Boolean.TRUE binds 1 and FALSE binds 0, while null binds nothing so the
            // column stays NULL, which readEntity turns back into null rather than false.
            stmt.bindLong(5, jpush_is_stop ? 1L: 0L);
        }
 
        Boolean jpush_connection_status = entity.getJpush_connection_status();
        if (jpush_connection_status != null) {
            stmt.bindLong(6, jpush_connection_status ? 1L: 0L);
        }
 
        String jpush_pid = entity.getJpush_pid();
        if (jpush_pid != null) {
            stmt.bindString(7, jpush_pid);
        }
 
        Boolean umeng_is_stop = entity.getUmeng_is_stop();
        if (umeng_is_stop != null) {
            stmt.bindLong(8, umeng_is_stop ? 1L: 0L);
        }
 
        Boolean umeng_connection_status = entity.getUmeng_connection_status();
        if (umeng_connection_status != null) {
            stmt.bindLong(9, umeng_connection_status ? 1L: 0L);
        }
 
        String umeng_pid = entity.getUmeng_pid();
        if (umeng_pid != null) {
            stmt.bindString(10, umeng_pid);
        }
 
        Boolean xiaomi_is_stop = entity.getXiaomi_is_stop();
        if (xiaomi_is_stop != null) {
            stmt.bindLong(11, xiaomi_is_stop ? 1L: 0L);
        }
 
        Boolean xiaomi_connection_status = entity.getXiaomi_connection_status();
        if (xiaomi_connection_status != null) {
            stmt.bindLong(12, xiaomi_connection_status ? 1L: 0L);
        }
 
        String xiaomi_pid = entity.getXiaomi_pid();
        if (xiaomi_pid != null) {
            stmt.bindString(13, xiaomi_pid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetEvent readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 through offset+12, so with offset 0 id is column 0 and
        // xiaomi_pid is column 12; the 13 arguments must follow NetEvent's constructor parameter
        // order.
        NetEvent entity = new NetEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // event_desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // net_type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // jpush_is_stop
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // jpush_connection_status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jpush_pid
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // umeng_is_stop
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // umeng_connection_status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // umeng_pid
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // xiaomi_is_stop
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // xiaomi_connection_status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // xiaomi_pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetEvent entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form,
        // overwriting every field, with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent_time(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvent_desc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNet_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJpush_is_stop(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setJpush_connection_status(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setJpush_pid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUmeng_is_stop(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUmeng_connection_status(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUmeng_pid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setXiaomi_is_stop(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setXiaomi_connection_status(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setXiaomi_pid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NetEvent entity, long rowId) {
        // rowId is the value SQLite gave _id as the rowid alias; storing it on the entity lets the
        // caller's object carry its new key, which is also returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetEvent entity) {
        // A null entity and an entity whose id is still null both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Answers true unconditionally; what the flag enables is decided in the AbstractDao base
        // class.
        return true;
    }
    
}
