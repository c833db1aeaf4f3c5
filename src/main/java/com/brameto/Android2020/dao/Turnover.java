/*
 * Plain serializable holder for one income or expense row: nine String fields, each with a getter
 * and setter, plus an all-fields constructor. TurnoverDao builds instances through that
 * constructor when it reads a cursor row. It reads them back through the getters when binding
 * statements, so values pass through unchanged as text in both directions.
 */
package com.brameto.Android2020.dao;

/**
 * Income / expense record, mapped to table "TURNOVER".
 * <p>
 * The field names are the property names on purpose: Gson sends these objects to the server
 * and the server expects exactly these upper-case JSON keys. Do not add non-transient fields.
 * <p>
 * INCOMETYPE: "0" = income, "1" = expense. CREATEDATE: "yyyy-MM-dd HH:mm:ss".
 */
public class Turnover implements java.io.Serializable {

    /**
     * Fixed stream version for java.io.Serializable; changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the TURNOVER table; TurnoverDao uses it as the entity key and never generates
     * it, so it must be set before insert.
     */
    private String ID;
    private String DID;
    private String INCOMETYPE;
    /**
     * Amount is kept as text rather than a number, so whatever formatting the caller stores is
     * returned exactly as given.
     */
    private String AMOUNT;
    private String CREATEDATE;
    private String CREATEBY;
    private String ISSYNCHRONIZE;
    private String REMARK;
    private String IMGURL;

    public Turnover() {
    }

    /**
     * Parameter order matches the cursor columns offset+0 to offset+8 that TurnoverDao.readEntity
     * passes in.
     */
    public Turnover(String ID, String DID, String INCOMETYPE, String AMOUNT, String CREATEDATE, String CREATEBY, String ISSYNCHRONIZE, String REMARK, String IMGURL) {
        this.ID = ID;
        this.DID = DID;
        this.INCOMETYPE = INCOMETYPE;
        this.AMOUNT = AMOUNT;
        this.CREATEDATE = CREATEDATE;
        this.CREATEBY = CREATEBY;
        this.ISSYNCHRONIZE = ISSYNCHRONIZE;
        this.REMARK = REMARK;
        this.IMGURL = IMGURL;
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

    public String getINCOMETYPE() {
        return INCOMETYPE;
    }

    public void setINCOMETYPE(String INCOMETYPE) {
        this.INCOMETYPE = INCOMETYPE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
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

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getIMGURL() {
        return IMGURL;
    }

    public void setIMGURL(String IMGURL) {
        this.IMGURL = IMGURL;
    }

}
