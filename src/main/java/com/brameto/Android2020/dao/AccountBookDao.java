/*
 * Maps AccountBook objects to and from the ACCOUNT_BOOK SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and
 * readEntity and readKey read a cursor row back. All of these share one column convention:
 * Property ordinal n is column n in the CREATE statement, offset+n in the cursor and bind index
 * n+1 in a statement. The key is the text ID column, so getKey and updateKeyAfterInsert just
 * return the entity's own ID.
 */
package com.brameto.Android2020.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT_BOOK" (entity {@link AccountBook}), written in the shape greenDAO 2 generates.
 * Primary key: the String column "ID"; all other columns are TEXT.
 */
public class AccountBookDao extends AbstractDao<AccountBook, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ACCOUNT_BOOK";

    /**
     * Properties of entity AccountBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only ID is flagged as the primary key (fourth argument true). The last argument is the
         * column name used in generated SQL.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property DISCOVEREDNAME = new Property(1, String.class, "DISCOVEREDNAME", false, "DISCOVEREDNAME");
        public final static Property BUDGETAMOUNT = new Property(2, String.class, "BUDGETAMOUNT", false, "BUDGETAMOUNT");
        public final static Property CREATEBY = new Property(3, String.class, "CREATEBY", false, "CREATEBY");
        public final static Property CREATEDATE = new Property(4, String.class, "CREATEDATE", false, "CREATEDATE");
        public final static Property ISDELETE = new Property(5, String.class, "ISDELETE", false, "ISDELETE");
        public final static Property ISSYNCHRONIZE = new Property(6, String.class, "ISSYNCHRONIZE", false, "ISSYNCHRONIZE");
        public final static Property CREATER = new Property(7, String.class, "CREATER", false, "CREATER");
    }

    public AccountBookDao(DaoConfig config) {
        super(config);
    }

    public AccountBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails with an SQLite error;
        // true makes the call repeatable.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_BOOK\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"DISCOVEREDNAME\" TEXT ," + // 1: DISCOVEREDNAME
                "\"BUDGETAMOUNT\" TEXT ," + // 2: BUDGETAMOUNT
                "\"CREATEBY\" TEXT ," + // 3: CREATEBY
                "\"CREATEDATE\" TEXT ," + // 4: CREATEDATE
                "\"ISDELETE\" TEXT ," + // 5: ISDELETE
                "\"ISSYNCHRONIZE\" TEXT ," + // 6: ISSYNCHRONIZE
                "\"CREATER\" TEXT);"); // 7: CREATER
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DaoMaster's upgrade path passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_BOOK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccountBook entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first leaves those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        String ID = entity.getID();
        if (ID != null) {
            // Binding is 1-based, so ID goes to index 1 although it is Property 0. A null ID is
            // left unbound, and the NOT NULL key then rejects the row.
            stmt.bindString(1, ID);
        }

        String DISCOVEREDNAME = entity.getDISCOVEREDNAME();
        if (DISCOVEREDNAME != null) {
            stmt.bindString(2, DISCOVEREDNAME);
        }

        String BUDGETAMOUNT = entity.getBUDGETAMOUNT();
        if (BUDGETAMOUNT != null) {
            stmt.bindString(3, BUDGETAMOUNT);
        }

        String CREATEBY = entity.getCREATEBY();
        if (CREATEBY != null) {
            stmt.bindString(4, CREATEBY);
        }

        String CREATEDATE = entity.getCREATEDATE();
        if (CREATEDATE != null) {
            stmt.bindString(5, CREATEDATE);
        }

        String ISDELETE = entity.getISDELETE();
        if (ISDELETE != null) {
            stmt.bindString(6, ISDELETE);
        }

        String ISSYNCHRONIZE = entity.getISSYNCHRONIZE();
        if (ISSYNCHRONIZE != null) {
            stmt.bindString(7, ISSYNCHRONIZE);
        }

        String CREATER = entity.getCREATER();
        if (CREATER != null) {
            stmt.bindString(8, CREATER);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets a query place them
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AccountBook readEntity(Cursor cursor, int offset) {
        // Creates an empty bean and reuses the three-argument overload, so both read paths fill
        // the fields the same way.
        AccountBook entity = new AccountBook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountBook entity, int offset) {
        // A NULL column becomes a null field, not an empty string.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDISCOVEREDNAME(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBUDGETAMOUNT(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCREATEBY(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCREATEDATE(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setISDELETE(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setISSYNCHRONIZE(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCREATER(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AccountBook entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text ID already set on the entity.
        return entity.getID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AccountBook entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because AccountBook has setters, so an existing instance can be refilled
        // through readEntity(cursor, entity, offset).
        return true;
    }

}
