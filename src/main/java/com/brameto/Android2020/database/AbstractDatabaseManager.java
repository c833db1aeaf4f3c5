/*
 * Generic base for the per-table managers: a subclass supplies only getAbstractDao, and every CRUD
 * call goes through it to a DAO of one shared DaoSession. initOpenHelper replaces the shared open
 * helper and discards any cached session. getDaoSession builds the session the first time a DAO is
 * needed. Write methods catch SQLiteException and DaoException and report them through the return
 * value, while reads and getQueryBuilder let exceptions propagate.
 */
package com.brameto.Android2020.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.dao.DaoMaster;
import com.brameto.Android2020.dao.DaoSession;

import java.io.File;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * 本地数据库管理基类：数据库文件 FinanceConstant.DATABASE_NAME，启动页调用 initOpenHelper 后使用。
 * 文件在第一次读写时打开（启动页申请存储权限时可能尚未授权）。写操作出错时返回 false。
 */
public abstract class AbstractDatabaseManager<M, K> {

    private static final String TAG = "DatabaseManager";
    /**
     * Static, so every manager instance and subclass shares one helper and one session; both are
     * guarded by the class lock through the synchronized static methods.
     */
    private static DaoMaster.OpenHelper sOpenHelper;
    private static DaoSession sDaoSession;

    public static synchronized void initOpenHelper(Context context) {
        sOpenHelper = new DaoMaster.DevOpenHelper(context, FinanceConstant.DATABASE_NAME, null);
        // Clears the cached session so the next getDaoSession opens through the new helper instead
        // of reusing a database opened by the previous one.
        sDaoSession = null;
    }

    protected static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            // Creates the database folder before opening, so the open does not fail for a missing
            // directory; mkdirs just returns false when it already exists.
            new File(FinanceConstant.DB_PATH).mkdirs();
            // If initOpenHelper has not run, sOpenHelper is still null and this line throws
            // NullPointerException.
            sDaoSession = new DaoMaster(sOpenHelper.getWritableDatabase()).newSession();
        }
        return sDaoSession;
    }

    protected abstract AbstractDao<M, K> getAbstractDao();

    /** 插入，返回行号，失败为 -1 */
    protected long insertRow(M m) {
        try {
            return getAbstractDao().insert(m);
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "insert failed", e);
            return -1;
        }
    }

    public boolean update(M m) {
        try {
            getAbstractDao().update(m);
            return true;
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "update failed", e);
            return false;
        }
    }

    public boolean updateList(List<M> list) {
        try {
            // updateInTx runs the whole list in one transaction, so an exception leaves none of
            // the updates stored and the method returns false.
            getAbstractDao().updateInTx(list);
            return true;
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "updateList failed", e);
            return false;
        }
    }

    public boolean delete(M m) {
        try {
            getAbstractDao().delete(m);
            return true;
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "delete failed", e);
            return false;
        }
    }

    public boolean deleteByKey(K key) {
        try {
            getAbstractDao().deleteByKey(key);
            return true;
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "deleteByKey failed", e);
            return false;
        }
    }

    public boolean deleteList(List<M> list) {
        try {
            getAbstractDao().deleteInTx(list);
            return true;
        } catch (SQLiteException | DaoException e) {
            Log.e(TAG, "deleteList failed", e);
            return false;
        }
    }

    public M selectByPrimaryKey(K key) {
        // Returns null when no row has the key; unlike the write methods, exceptions are not
        // caught here.
        return getAbstractDao().load(key);
    }

    public List<M> loadAll() {
        return getAbstractDao().loadAll();
    }

    public QueryBuilder<M> getQueryBuilder() {
        return getAbstractDao().queryBuilder();
    }
}
