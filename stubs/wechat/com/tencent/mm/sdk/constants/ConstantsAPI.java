/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the request/response type
 * numbers. Plain stand-in holding the two types the app deals with: the app's WXEntryActivity
 * checks 2 for a share answer and WXPayEntryActivity checks 5 for a pay answer.
 */
package com.tencent.mm.sdk.constants;

/**
 * Only the share and pay command types exist here; the SDK's ConstantsAPI defines many more.
 */
public final class ConstantsAPI {

    /** Type of SendMessageToWX requests and responses (sharing). */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    /** Type of PayReq / PayResp (WeChat Pay). */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
