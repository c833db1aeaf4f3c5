/*
 * Maps Turnover objects to rows of the TURNOVER SQLite table and back, for the greenDAO
 * AbstractDao base class. Properties gives each column an ordinal that is also its cursor offset,
 * and createTable lays the columns out in the same order. bindValues writes an entity into a
 * prepared statement at 1-based positions, and the readEntity methods rebuild one from a cursor
 * row starting at a given offset. The key is the entity's own ID string, so inserting never
 * assigns a key and the caller must supply a unique ID.
 */
package com.brameto.Android2020.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TURNOVER" (entity {@link Turnover}), written in the shape greenDAO 2 generates.
 * Primary key: the String column "ID"; all other columns are TEXT.
 */
public class TurnoverDao extends AbstractDao<Turnover, String> {

    /**
     * The same name is hard-coded in the SQL of createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "TURNOVER";

    /**
     * Properties of entity Turnover.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal must equal the column position used by readEntity and createTable.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property DID = new Property(1, String.class, "DID", false, "DID");
        public final static Property INCOMETYPE = new Property(2, String.class, "INCOMETYPE", false, "INCOMETYPE");
        public final static Property AMOUNT = new Property(3, String.class, "AMOUNT", false, "AMOUNT");
        public final static Property CREATEDATE = new Property(4, String.class, "CREATEDATE", false, "CREATEDATE");
        public final static Property CREATEBY = new Property(5, String.class, "CREATEBY", false, "CREATEBY");
        public final static Property ISSYNCHRONIZE = new Property(6, String.class, "ISSYNCHRONIZE", false, "ISSYNCHRONIZE");
        public final static Property REMARK = new Property(7, String.class, "REMARK", false, "REMARK");
        public final static Property IMGURL = new Property(8, String.class, "IMGURL", false, "IMGURL");
    }

    public TurnoverDao(DaoConfig config) {
        super(config);
    }

    public TurnoverDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TURNOVER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"DID\" TEXT ," + // 1: DID
                "\"INCOMETYPE\" TEXT ," + // 2: INCOMETYPE
                "\"AMOUNT\" TEXT ," + // 3: AMOUNT
                "\"CREATEDATE\" TEXT ," + // 4: CREATEDATE
                "\"CREATEBY\" TEXT ," + // 5: CREATEBY
                "\"ISSYNCHRONIZE\" TEXT ," + // 6: ISSYNCHRONIZE
                "\"REMARK\" TEXT ," + // 7: REMARK
                "\"IMGURL\" TEXT);"); // 8: IMGURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true that case
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TURNOVER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Turnover entity) {
        // A parameter that is not bound keeps its earlier value; clearing first makes each null
        // field skipped below go in as SQL NULL.
        stmt.clearBindings();

        // Statement positions are 1-based, so each bind index is the Properties ordinal plus one:
        // ID at ordinal 0 binds to 1, and IMGURL at ordinal 8 binds to 9.
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
        }

        String DID = entity.getDID();
        if (DID != null) {
            stmt.bindString(2, DID);
        }

        String INCOMETYPE = entity.getINCOMETYPE();
        if (INCOMETYPE != null) {
            stmt.bindString(3, INCOMETYPE);
        }

        String AMOUNT = entity.getAMOUNT();
        if (AMOUNT != null) {
            stmt.bindString(4, AMOUNT);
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

        String REMARK = entity.getREMARK();
        if (REMARK != null) {
            stmt.bindString(8, REMARK);
        }

        String IMGURL = entity.getIMGURL();
        if (IMGURL != null) {
            stmt.bindString(9, IMGURL);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read from
        // offset plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Turnover readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+8 in Properties order, turning SQL NULL into Java null;
        // with offset 3, for example, AMOUNT comes from cursor column 6.
        Turnover entity = new Turnover( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // INCOMETYPE
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AMOUNT
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CREATEDATE
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CREATEBY
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ISSYNCHRONIZE
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // REMARK
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // IMGURL
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Turnover entity, int offset) {
        // Same mapping as the other readEntity, but it overwrites every field of an existing
        // object, ID included, instead of creating a new one.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setINCOMETYPE(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAMOUNT(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCREATEDATE(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCREATEBY(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setISSYNCHRONIZE(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setREMARK(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIMGURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Turnover entity, long rowId) {
        // The SQLite row id is ignored: the key is the String ID already in the entity, so insert
        // leaves it unchanged.
        return entity.getID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Turnover entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
