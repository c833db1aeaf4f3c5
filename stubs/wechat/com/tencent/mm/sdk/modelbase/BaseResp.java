/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): base of the responses handed
 * to IWXAPIEventHandler.onResp. Plain stand-in: error code and text, the transaction tag of the
 * request, and the response type.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Only three error codes exist here; the SDK also has ERR_SENT_FAILED, ERR_AUTH_DENIED and
 * ERR_UNSUPPORT.
 */
public abstract class BaseResp {

    /** Error codes used in errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    /** 0 on success, see ErrCode. */
    public int errCode;

    /** Error text, may be null. */
    public String errStr;

    /** The transaction tag of the request being answered. */
    public String transaction;

    /** The response type (see ConstantsAPI). */
    public abstract int getType();
}
