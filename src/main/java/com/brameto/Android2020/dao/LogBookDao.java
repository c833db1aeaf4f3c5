/*
 * Maps LogBook objects to and from the LOG_BOOK SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and
 * readEntity and readKey turn a cursor row back into an object. These share one column convention:
 * Property ordinal n is column n in the CREATE statement, offset+n in the cursor and bind index
 * n+1 in a statement. The text ID column is the key, so getKey and updateKeyAfterInsert return the
 * entity's own ID.
 */
package com.brameto.Android2020.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOG_BOOK" (entity {@link LogBook}), written in the shape greenDAO 2 generates.
 * Primary key: the String column "ID"; all other columns are TEXT.
 */
public class LogBookDao extends AbstractDao<LogBook, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LOG_BOOK";

    /**
     * Properties of entity LogBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only ID is flagged as the primary key (fourth argument true). The last argument is the
         * column name used in generated SQL.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property DID = new Property(1, String.class, "DID", false, "DID");
        public final static Property TITLE = new Property(2, String.class, "TITLE", false, "TITLE");
        public final static Property CONTENT = new Property(3, String.class, "CONTENT", false, "CONTENT");
        public final static Property CREATEDATE = new Property(4, String.class, "CREATEDATE", false, "CREATEDATE");
        public final static Property CREATEBY = new Property(5, String.class, "CREATEBY", false, "CREATEBY");
        public final static Property ISSYNCHRONIZE = new Property(6, String.class, "ISSYNCHRONIZE", false, "ISSYNCHRONIZE");
    }

    public LogBookDao(DaoConfig config) {
        super(config);
    }

    public LogBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails with an SQLite error;
        // true makes the call repeatable.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_BOOK\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"DID\" TEXT ," + // 1: DID
                "\"TITLE\" TEXT ," + // 2: TITLE
                "\"CONTENT\" TEXT ," + // 3: CONTENT
                "\"CREATEDATE\" TEXT ," + // 4: CREATEDATE
                "\"CREATEBY\" TEXT ," + // 5: CREATEBY
                "\"ISSYNCHRONIZE\" TEXT);"); // 6: ISSYNCHRONIZE
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DaoMaster's upgrade path passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_BOOK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LogBook entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first leaves those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        String ID = entity.getID();
        if (ID != null) {
            // Binding is 1-based, so ID goes to index 1 although it is Property 0. A null ID is
            // left unbound, and the NOT NULL key then rejects the row.
            stmt.bindString(1, ID);
        }

        String DID = entity.getDID();
        if (DID != null) {
            stmt.bindString(2, DID);
        }

        String TITLE = entity.getTITLE();
        if (TITLE != null) {
            stmt.bindString(3, TITLE);
        }

        String CONTENT = entity.getCONTENT();
        if (CONTENT != null) {
            stmt.bindString(4, CONTENT);
        }

        String CREATEDATE = entity.getCREATEDATE();
        if (CREATEDATE != null) {
            stmt.bindString(5, CREATEDATE);
        }

        String CREATEBY = entity.getCREATEBY();
        if (CREATEBY != null) {
            stmt.bindString(6, CREATEBY);
        }

        String ISSYNCHRONIZE = entity.getISSYNCHRONIZE();
        if (ISSYNCHRONIZE != null) {
            stmt.bindString(7, ISSYNCHRONIZE);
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
    public LogBook readEntity(Cursor cursor, int offset) {
        // Passes columns 0 to 6 straight into the all-fields constructor, whose parameter order
        // must stay the same as the column order. A NULL column becomes a null field.
        LogBook entity = new LogBook( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TITLE
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CONTENT
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CREATEDATE
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CREATEBY
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // ISSYNCHRONIZE
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogBook entity, int offset) {
        // Refills an existing instance in the same column order as the constructor path.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTITLE(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCONTENT(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCREATEDATE(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCREATEBY(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setISSYNCHRONIZE(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LogBook entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text ID already set on the entity.
        return entity.getID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LogBook entity) {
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
        // Returns true because LogBook has setters, so an existing instance can be refilled
        // through readEntity(cursor, entity, offset).
        return true;
    }

}
