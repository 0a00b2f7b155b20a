/*
 * Opens the greenDAO database and handles schema version changes. On upgrade it first runs the
 * inherited upgrade step, then migrates the AdShowHistory and AdPageHistory tables through
 * MigrationHelper.
 */
package com.welvetor.torrevia.db;

import android.content.Context;

import com.torrevia.core.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

/**
 * To change the upgrade for the GreenDao
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    
    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.dTag("alex", "数据库更新");
        /*
         * 升级AdShowHistory和AdPageHistory两个表以及表中相应的字段
         */
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AdShowHistoryDao.class,AdPageHistoryDao.class);
    }
}
