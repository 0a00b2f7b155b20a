/*
 * Holds one instance of each of the three ad DAOs, built from the configs registered in DaoMaster.
 * Each config is cloned before its identity scope is set, so separate sessions keep separate
 * entity caches. Each DAO is also registered under its entity class, so the base session can route
 * generic entity calls to it. clear empties those caches.
 */
package com.welvetor.torrevia.db;

import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.db.AdPageHistory;
import com.welvetor.torrevia.entity.db.AdShowHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of the app.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adEntityConfig;
    private final DaoConfig adPageHistoryConfig;
    private final DaoConfig adShowHistoryConfig;

    private final AdEntityDao adEntityDao;
    private final AdPageHistoryDao adPageHistoryDao;
    private final AdShowHistoryDao adShowHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The lookup returns null for a DAO class that DaoMaster did not register, and clone()
        // would then throw.
        adEntityConfig = daoConfigMap.get(AdEntityDao.class).clone();
        adEntityConfig.initIdentityScope(type);

        adPageHistoryConfig = daoConfigMap.get(AdPageHistoryDao.class).clone();
        adPageHistoryConfig.initIdentityScope(type);

        adShowHistoryConfig = daoConfigMap.get(AdShowHistoryDao.class).clone();
        adShowHistoryConfig.initIdentityScope(type);

        // The DAOs are built after their configs' identity scopes are set up, because each
        // constructor takes the finished config.
        adEntityDao = new AdEntityDao(adEntityConfig, this);
        adPageHistoryDao = new AdPageHistoryDao(adPageHistoryConfig, this);
        adShowHistoryDao = new AdShowHistoryDao(adShowHistoryConfig, this);

        registerDao(AdEntity.class, adEntityDao);
        registerDao(AdPageHistory.class, adPageHistoryDao);
        registerDao(AdShowHistory.class, adShowHistoryDao);
    }
    
    public void clear() {
        // Only the cached entities are dropped, so later loads re-read from the database; stored
        // rows are untouched.
        adEntityConfig.clearIdentityScope();
        adPageHistoryConfig.clearIdentityScope();
        adShowHistoryConfig.clearIdentityScope();
    }

    public AdEntityDao getAdEntityDao() {
        return adEntityDao;
    }

    public AdPageHistoryDao getAdPageHistoryDao() {
        return adPageHistoryDao;
    }

    public AdShowHistoryDao getAdShowHistoryDao() {
        return adShowHistoryDao;
    }

}
