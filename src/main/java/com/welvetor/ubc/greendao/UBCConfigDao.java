/*
 * Maps UBCConfig objects to the UBCCONFIG SQLite table for the greenDAO AbstractDao base class,
 * which calls the methods here to bind values on writes and to build objects from a Cursor. The
 * table has nine TEXT columns and no primary key column, and the key type is Void. readKey, getKey
 * and updateKeyAfterInsert all return null, so nothing ties an object to its row. The column order
 * in createTable, the Property ordinals, the bind positions (ordinal plus one) and the cursor
 * offsets must stay aligned.
 */
package com.welvetor.ubc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UBCCONFIG".
 */
public class UBCConfigDao extends AbstractDao<UBCConfig, Void> {

    public static final String TABLENAME = "UBCCONFIG";

    /**
     * Properties of entity UBCConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property passes false for primary key, matching the keyless table; each ordinal
         * equals the cursor offset used for that field in readEntity.
         */
        public final static Property traceLen = new Property(0, String.class, "trace_len", false, "TRACE_LEN");
        public final static Property cacheLen = new Property(1, String.class, "cache_len", false, "CACHE_LEN");
        public final static Property cacheWifiLen = new Property(2, String.class, "cache_wifi_len", false, "CACHE_WIFI_LEN");
        public final static Property cacheTime = new Property(3, String.class, "cache_time", false, "CACHE_TIME");
        public final static Property cacheMaxLen = new Property(4, String.class, "cache_max_len", false, "CACHE_MAX_LEN");
        public final static Property uploadMaxLen = new Property(5, String.class, "upload_max_len", false, "UPLOAD_MAX_LEN");
        public final static Property mobileThreshold = new Property(6, String.class, "mobile_threshold", false, "MOBILE_THRESHOLD");
        public final static Property wifiThreshold = new Property(7, String.class, "wifi_threshold", false, "WIFI_THRESHOLD");
        public final static Property wifiOnly = new Property(8, String.class, "wifi_only", false, "WIFI_ONLY");
    }

    ;


    public UBCConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error when UBCCONFIG already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared as a key, so each row has only SQLite's hidden rowid, which this
        // DAO never reads back.
        db.execSQL("CREATE TABLE " + constraint + "\"UBCCONFIG\" (" + //
                "\"TRACE_LEN\" TEXT," + // 0: trace_len
                "\"CACHE_LEN\" TEXT," + // 1: cache_len
                "\"CACHE_WIFI_LEN\" TEXT," + // 2: cache_wifi_len
                "\"CACHE_TIME\" TEXT," + // 3: cache_time
                "\"CACHE_MAX_LEN\" TEXT," + // 4: cache_max_len
                "\"UPLOAD_MAX_LEN\" TEXT," + // 5: upload_max_len
                "\"MOBILE_THRESHOLD\" TEXT," + // 6: mobile_threshold
                "\"WIFI_THRESHOLD\" TEXT," + // 7: wifi_threshold
                "\"WIFI_ONLY\" TEXT);"); // 8: wifi_only
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UBCCONFIG\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UBCConfig entity) {
        // Clearing first stops a reused statement from carrying the previous object's strings into
        // any position skipped below for being null.
        stmt.clearBindings();

        String trace_len = entity.getTraceLen();
        if (trace_len != null) {
            // Bind positions are 1-based, so trace_len (ordinal 0) binds at 1 and wifi_only
            // (ordinal 8) binds at 9.
            stmt.bindString(1, trace_len);
        }

        String cache_len = entity.getCacheLen();
        if (cache_len != null) {
            stmt.bindString(2, cache_len);
        }

        String cache_wifi_len = entity.getCacheWifiLen();
        if (cache_wifi_len != null) {
            stmt.bindString(3, cache_wifi_len);
        }
        
        // Example: a config whose cacheTime is null leaves position 4 unbound, so CACHE_TIME is
        // stored as NULL and readEntity hands back null for it.
        String cache_time = entity.getCacheTime();
        if (cache_time != null) {
            stmt.bindString(4, cache_time);
        }

        String cache_max_len = entity.getCacheMaxLen();
        if (cache_max_len != null) {
            stmt.bindString(5, cache_max_len);
        }

        String upload_max_len = entity.getUploadMaxLen();
        if (upload_max_len != null) {
            stmt.bindString(6, upload_max_len);
        }

        String mobile_threshold = entity.getMobileThreshold();
        if (mobile_threshold != null) {
            stmt.bindString(7, mobile_threshold);
        }

        String wifi_threshold = entity.getWifiThreshold();
        if (wifi_threshold != null) {
            stmt.bindString(8, wifi_threshold);
        }

        String wifi_only = entity.getWifiOnly();
        if (wifi_only != null) {
            stmt.bindString(9, wifi_only);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null without touching the cursor, since there is no key column to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public UBCConfig readEntity(Cursor cursor, int offset) {
        // Reads offset+0 through offset+8 in the constructor's parameter order; with offset 0,
        // trace_len is column 0 and wifi_only is column 8.
        UBCConfig entity = new UBCConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // trace_len
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cache_len
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cache_wifi_len
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cache_time
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cache_max_len
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // upload_max_len
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile_threshold
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wifi_threshold
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)  // wifi_only
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UBCConfig entity, int offset) {
        // Overwrites all nine fields of the given object, setting null wherever the column is
        // NULL.
        entity.setTraceLen(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCacheLen(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCacheWifiLen(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCacheTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCacheMaxLen(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadMaxLen(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobileThreshold(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWifiThreshold(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWifiOnly(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(UBCConfig entity, long rowId) {
        // The rowId SQLite assigned is dropped because UBCConfig has no field to hold it, so the
        // object cannot later be matched to its row by key.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(UBCConfig entity) {
        // Null for every object, non-null ones included, because the entity carries no key.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Answers true even though there is no key; what the flag enables is decided in the
        // AbstractDao base class.
        return true;
    }

}
