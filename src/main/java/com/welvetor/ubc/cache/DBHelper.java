/*
 * Keeps one SQLite database, opened through ORMLite, with tables for net events, config, UBC
 * events and net data. getInstance shares one helper, and getDao caches one DAO per entity simple
 * name, so the DAO classes reuse the same objects. onCreate builds all four tables. onUpgrade
 * drops them and rebuilds them empty, so stored rows are lost on any version change.
 */
package com.welvetor.ubc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welvetor.ubc.bean.NetData;
import com.welvetor.ubc.bean.NetEvent;
import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.bean.UBCEvent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DB_NAME = "jyb_event.db";
    /**
     * Raising this value makes onUpgrade run on the next open, which empties every table.
     */
    public static final int DB_VERSION = 4;

    private static DBHelper mInstance;

    /**
     * Synchronized so concurrent first calls create only one helper; the context passed on later
     * calls is not used.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    /**
     * 存放dao的集合
     */
    private Map<String, Dao> mDaoMap = new HashMap<>();

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // All four calls share one try, so a failure on one table is printed and the tables after
        // it are not created.
        try {
            TableUtils.createTable(connectionSource, NetEvent.class);
            TableUtils.createTable(connectionSource, UBCConfig.class);
            TableUtils.createTable(connectionSource, UBCEvent.class);
            TableUtils.createTable(connectionSource, NetData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        // The old and new version numbers are not read: every upgrade drops all four tables,
        // ignoring errors for missing ones, then recreates them.
        try {
            TableUtils.dropTable(connectionSource, NetEvent.class, true);
            TableUtils.dropTable(connectionSource, UBCConfig.class, true);
            TableUtils.dropTable(connectionSource, UBCEvent.class, true);
            TableUtils.dropTable(connectionSource, NetData.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * Looks up by the class simple name and asks ORMLite only on a miss, storing the result for
     * later calls.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (mDaoMap.containsKey(className)) {
            dao = mDaoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            mDaoMap.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : mDaoMap.keySet()) {
            Dao<?, ?> mDao = null;
            mDao = mDaoMap.get(key);
            mDao = null;
        }
    }
}
