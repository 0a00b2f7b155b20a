/*
 * Creates, drops and registers the four tables of the schema, and opens sessions over them.
 * createAllTables and dropAllTables call each DAO's static table method in the same order, and the
 * constructor hands the same four DAO classes to the base class. OpenHelper builds every table
 * when the database is first created. DevOpenHelper handles any version change by dropping all
 * tables and recreating them, so stored rows are lost on upgrade.
 */
package com.welvetor.ubc.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3):
 * knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes Android call onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UBCEventDao.createTable(db, ifNotExists);
        UBCConfigDao.createTable(db, ifNotExists);
        DataThresholdDao.createTable(db, ifNotExists);
        NetEventDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UBCEventDao.dropTable(db, ifExists);
        UBCConfigDao.dropTable(db, ifExists);
        DataThresholdDao.dropTable(db, ifExists);
        NetEventDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because on a fresh database the tables must not exist yet; CREATE TABLE fails
            // if one does.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        a(UBCEventDao.class);
        a(UBCConfigDao.class);
        a(DataThresholdDao.class);
        a(NetEventDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(a, IdentityScopeType.Session, c);
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true lets the drop pass even when a table is absent, such as one that did not exist
            // in the old schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
