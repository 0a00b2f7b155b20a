/*
 * Builds the four DAOs of a session from the configs the master passed in, keyed by DAO class.
 * Each config is taken through its map entry and given the identity scope type. Each DAO is then
 * created with its config and this session, and passed with its entity class to the base session.
 */
package com.welvetor.ubc.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ubcEventConfig;
    private final DaoConfig ubcConfigConfig;
    private final DaoConfig dataThresholdConfig;
    private final DaoConfig netEventConfig;

    private final UBCEventDao ubcEventDao;
    private final UBCConfigDao ubcConfigDao;
    private final DataThresholdDao dataThresholdDao;
    private final NetEventDao netEventDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for every DAO class used here, or get returns null and the
        // call fails. DaoMaster's constructor hands these four classes to its base.
        ubcEventConfig = daoConfigMap.get(UBCEventDao.class).a();
        ubcEventConfig.a(type);

        ubcConfigConfig = daoConfigMap.get(UBCConfigDao.class).a();
        ubcConfigConfig.a(type);

        dataThresholdConfig = daoConfigMap.get(DataThresholdDao.class).a();
        dataThresholdConfig.a(type);

        netEventConfig = daoConfigMap.get(NetEventDao.class).a();
        netEventConfig.a(type);

        ubcEventDao = new UBCEventDao(ubcEventConfig, this);
        ubcConfigDao = new UBCConfigDao(ubcConfigConfig, this);
        dataThresholdDao = new DataThresholdDao(dataThresholdConfig, this);
        netEventDao = new NetEventDao(netEventConfig, this);

        a(UBCEvent.class, ubcEventDao);
        a(UBCConfig.class, ubcConfigDao);
        a(DataThreshold.class, dataThresholdDao);
        a(NetEvent.class, netEventDao);
    }

}
