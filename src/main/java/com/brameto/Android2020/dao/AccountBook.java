/*
 * Plain bean for one account book row. AccountBookDao fills it through the no-arg constructor and
 * setters and reads it through getters. Gson serializes the fields directly, so the field names
 * are also the JSON keys. Every value, amounts and flags included, is held as a string.
 */
package com.brameto.Android2020.dao;

/**
 * Account book ("discovered"), mapped to table "ACCOUNT_BOOK".
 * <p>
 * The field names are the property names on purpose: Gson sends these objects to the server
 * and the server expects exactly these upper-case JSON keys. Do not add non-transient fields.
 * <p>
 * ISSYNCHRONIZE: "0" = local (private) book stored in this database, "1" = server book.
 */
public class AccountBook implements java.io.Serializable {

    /**
     * Kept fixed so that serialized instances stay compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key. AccountBookDao uses it as the entity key and never generates it, so it must be
     * set before insert.
     */
    private String ID;
    private String DISCOVEREDNAME;
    /**
     * Held as text; nothing here parses or checks it as a number.
     */
    private String BUDGETAMOUNT;
    private String CREATEBY;
    private String CREATEDATE;
    private String ISDELETE;
    private String ISSYNCHRONIZE;
    private String CREATER;

    /**
     * Needed by AccountBookDao.readEntity and by Gson, which both create the object before filling
     * its fields.
     */
    public AccountBook() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDISCOVEREDNAME() {
        return DISCOVEREDNAME;
    }

    public void setDISCOVEREDNAME(String DISCOVEREDNAME) {
        this.DISCOVEREDNAME = DISCOVEREDNAME;
    }

    public String getBUDGETAMOUNT() {
        return BUDGETAMOUNT;
    }

    public void setBUDGETAMOUNT(String BUDGETAMOUNT) {
        this.BUDGETAMOUNT = BUDGETAMOUNT;
    }

    public String getCREATEBY() {
        return CREATEBY;
    }

    public void setCREATEBY(String CREATEBY) {
        this.CREATEBY = CREATEBY;
    }

    public String getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(String CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public String getISDELETE() {
        return ISDELETE;
    }

    public void setISDELETE(String ISDELETE) {
        this.ISDELETE = ISDELETE;
    }

    public String getISSYNCHRONIZE() {
        return ISSYNCHRONIZE;
    }

    public void setISSYNCHRONIZE(String ISSYNCHRONIZE) {
        this.ISSYNCHRONIZE = ISSYNCHRONIZE;
    }

    public String getCREATER() {
        return CREATER;
    }

    public void setCREATER(String CREATER) {
        this.CREATER = CREATER;
    }

}
