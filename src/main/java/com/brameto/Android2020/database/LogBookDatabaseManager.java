/*
 * Binds the shared manager base to the work diary table through the session's LogBookDao, and
 * turns the insert result into a boolean.
 */
package com.brameto.Android2020.database;

import com.brameto.Android2020.dao.LogBook;
import com.brameto.Android2020.dao.LogBookDao;

/**
 * Work diary entries of local account books. Inherits getQueryBuilder/delete/deleteByKey/deleteList/...
 * from {@link AbstractDatabaseManager}; {@link AbstractDatabaseManager#initOpenHelper} must have run first.
 */
public class LogBookDatabaseManager extends AbstractDatabaseManager<LogBook, String> {

    @Override
    protected LogBookDao getAbstractDao() {
        return getDaoSession().getLogBookDao();
    }

    /** @return true if the row was inserted, false on failure (e.g. duplicate ID) */
    public boolean insert(LogBook logBook) {
        // -1 is insertRow's failure value, so any other row id counts as success.
        return insertRow(logBook) != -1;
    }
}
