/*
 * Binds the shared manager base to the TURNOVER table through TurnoverDao, so income and expense
 * rows get the base class's logged, boolean-returning writes.
 */
package com.brameto.Android2020.database;

import com.brameto.Android2020.dao.Turnover;
import com.brameto.Android2020.dao.TurnoverDao;

/**
 * Income/expense records of local account books. Inherits getQueryBuilder/selectByPrimaryKey/
 * deleteByKey/updateList/deleteList/... from {@link AbstractDatabaseManager};
 * {@link AbstractDatabaseManager#initOpenHelper} must have run first.
 */
public class TurnoverDatabaseManager extends AbstractDatabaseManager<Turnover, String> {

    @Override
    protected TurnoverDao getAbstractDao() {
        return getDaoSession().getTurnoverDao();
    }

    /** @return true if the row was inserted, false on failure (e.g. duplicate ID) */
    public boolean insert(Turnover turnover) {
        // Any row id other than insertRow's -1 failure value means the row was stored.
        return insertRow(turnover) != -1;
    }
}
