/*
 * Plain bean for one work diary row in LOG_BOOK. LogBookDao builds it either through the
 * all-fields constructor or through the no-arg constructor and setters. Gson serializes the fields
 * directly, so their names are the JSON keys. Every value, dates and flags included, is stored as
 * a string.
 */
package com.brameto.Android2020.dao;

/**
 * Work diary entry, mapped to table "LOG_BOOK".
 * <p>
 * The field names are the property names on purpose: Gson sends these objects to the server
 * and the server expects exactly these upper-case JSON keys. Do not add non-transient fields.
 */
public class LogBook implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key. LogBookDao takes it as the entity key and never generates it, so it must be set
     * before insert.
     */
    private String ID;
    private String DID;
    private String TITLE;
    private String CONTENT;
    private String CREATEDATE;
    private String CREATEBY;
    private String ISSYNCHRONIZE;

    /**
     * Needed by the setter-based read path and by Gson.
     */
    public LogBook() {
    }

    /**
     * The parameter order matches the column order that LogBookDao.readEntity passes in.
     * Reordering the parameters would silently swap fields on every read.
     */
    public LogBook(String ID, String DID, String TITLE, String CONTENT, String CREATEDATE, String CREATEBY, String ISSYNCHRONIZE) {
        this.ID = ID;
        this.DID = DID;
        this.TITLE = TITLE;
        this.CONTENT = CONTENT;
        this.CREATEDATE = CREATEDATE;
        this.CREATEBY = CREATEBY;
        this.ISSYNCHRONIZE = ISSYNCHRONIZE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(String CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public String getCREATEBY() {
        return CREATEBY;
    }

    public void setCREATEBY(String CREATEBY) {
        this.CREATEBY = CREATEBY;
    }

    public String getISSYNCHRONIZE() {
        return ISSYNCHRONIZE;
    }

    public void setISSYNCHRONIZE(String ISSYNCHRONIZE) {
        this.ISSYNCHRONIZE = ISSYNCHRONIZE;
    }

}
