/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): base of the requests sent
 * through IWXAPI.sendReq. Plain stand-in: the transaction tag the app sets and the request type.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Lacks the SDK's openId field, checkArgs and bundle conversion.
 */
public abstract class BaseReq {

    /** Caller-chosen tag, echoed back in the response's transaction. */
    public String transaction;

    /** The request type (see ConstantsAPI). */
    public abstract int getType();
}
