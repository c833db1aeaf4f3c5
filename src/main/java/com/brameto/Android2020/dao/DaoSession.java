/*
 * Builds one instance of each DAO for a single session. For each DAO the constructor copies the
 * config that DaoMaster put in the map, gives the copy an identity scope of the requested type,
 * creates the DAO on it and registers it by entity class. That registration is how
 * AbstractDaoSession's generic calls find the right DAO. clear() empties those scopes, and the
 * getters hand out the same DAO objects for the whole life of the session.
 */
package com.brameto.Android2020.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session holding the DAOs of the app's local database, written in the shape greenDAO 2 generates.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountBookDaoConfig;
    private final DaoConfig logBookDaoConfig;
    private final DaoConfig turnoverDaoConfig;

    private final AccountBookDao accountBookDao;
    private final LogBookDao logBookDao;
    private final TurnoverDao turnoverDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so sessions never share cached
        // entities. If a class is missing from daoConfigMap, get returns null and the clone call
        // fails.
        accountBookDaoConfig = daoConfigMap.get(AccountBookDao.class).clone();
        accountBookDaoConfig.initIdentityScope(type);

        logBookDaoConfig = daoConfigMap.get(LogBookDao.class).clone();
        logBookDaoConfig.initIdentityScope(type);

        turnoverDaoConfig = daoConfigMap.get(TurnoverDao.class).clone();
        turnoverDaoConfig.initIdentityScope(type);

        accountBookDao = new AccountBookDao(accountBookDaoConfig, this);
        logBookDao = new LogBookDao(logBookDaoConfig, this);
        turnoverDao = new TurnoverDao(turnoverDaoConfig, this);

        // Maps each entity class to its DAO for the generic session methods that take only an
        // entity.
        registerDao(AccountBook.class, accountBookDao);
        registerDao(LogBook.class, logBookDao);
        registerDao(Turnover.class, turnoverDao);
    }

    /** Clears the identity scopes (entity caches) of all DAOs; no-op for IdentityScopeType.None. */
    public void clear() {
        clear(accountBookDaoConfig);
        clear(logBookDaoConfig);
        clear(turnoverDaoConfig);
    }

    private static void clear(DaoConfig config) {
        // The scope is null for IdentityScopeType.None, so this check avoids dereferencing it.
        if (config.getIdentityScope() != null) {
            config.getIdentityScope().clear();
        }
    }

    public AccountBookDao getAccountBookDao() {
        return accountBookDao;
    }

    public LogBookDao getLogBookDao() {
        return logBookDao;
    }

    public TurnoverDao getTurnoverDao() {
        return turnoverDao;
    }

}
