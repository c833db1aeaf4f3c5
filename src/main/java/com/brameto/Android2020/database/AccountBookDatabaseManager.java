/*
 * Binds the shared manager base to the account book table through the session's AccountBookDao,
 * and exposes insert with the raw row id as its result.
 */
package com.brameto.Android2020.database;

import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.AccountBookDao;

/**
 * Local account books (ISSYNCHRONIZE "0"). Inherits update/delete/deleteByKey/loadAll/... from
 * {@link AbstractDatabaseManager}; {@link AbstractDatabaseManager#initOpenHelper} must have run first.
 */
public class AccountBookDatabaseManager extends AbstractDatabaseManager<AccountBook, String> {

    @Override
    protected AccountBookDao getAbstractDao() {
        // Looked up on every call, so it always uses the current shared session.
        return getDaoSession().getAccountBookDao();
    }

    /** @return the SQLite row id of the new row, or -1 if the insert failed (e.g. duplicate ID) */
    public long insert(AccountBook book) {
        return insertRow(book);
    }
}
