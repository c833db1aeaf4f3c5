/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the factory of IWXAPI
 * objects. Plain stand-in: no WeChat app is involved; it answers the app's requests the way
 * WeChat would, by starting the app's own wxapi activities.
 *
 * createWXAPI(context, appId[, checkSignature]) returns a new stand-in API bound to that context.
 * Any app id is accepted (the app uses "YOUR_WECHAT_APP_ID", "YOUR_WX_APP_ID" and null) and
 * registerApp always answers true. WeChat counts as installed and supporting the API.
 *
 * sendReq(req):
 * - PayReq: starts <context package>.wxapi.WXPayEntryActivity with the answer as extras:
 *   EXTRA_TYPE = 5 (ConstantsAPI.COMMAND_PAY_BY_WX), EXTRA_ERR_CODE, EXTRA_TRANSACTION,
 *   EXTRA_PREPAY_ID and EXTRA_EXT_DATA (copied from the request). The answer is UNPAID,
 *   errCode -2 (user cancelled), unless a test called setNextPayResult(code) before: that code is
 *   used for this one answer and then cleared.
 * - SendMessageToWX.Req: records a SentShare (transaction, scene, title, description,
 *   webpageUrl, thumbData) in the list getSentShares() returns (the last MAX_SENT_SHARES are
 *   kept), then starts <context package>.wxapi.WXEntryActivity with EXTRA_TYPE = 2
 *   (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX), EXTRA_ERR_CODE = 0 and EXTRA_TRANSACTION.
 * - anything else: returns false.
 * The activity is started with startActivity on the API's context with FLAG_ACTIVITY_NEW_TASK
 * and FLAG_ACTIVITY_SINGLE_TOP; like any startActivity the answer arrives later (under
 * Robolectric the intent is only recorded: a test takes it with getNextStartedActivity and
 * builds the activity with it). sendReq returns true when the activity was started.
 *
 * handleIntent(intent, handler): when the intent carries EXTRA_TYPE 5 it rebuilds a PayResp
 * (errCode, errStr, transaction, prepayId, extData), for EXTRA_TYPE 2 a SendMessageToWX.Resp
 * (errCode, errStr, transaction); a missing EXTRA_ERR_CODE reads as -2. It calls
 * handler.onResp(resp) (when the handler is not null) and returns true. An intent without
 * EXTRA_TYPE, or with another type, gets false and no callback.
 *
 * Test-facing hooks (not part of the real SDK, nothing in the app calls them), all static:
 * - setNextPayResult(int errCode): errCode of the next pay answer only (0 = paid).
 * - getSentShares(): the recorded share requests, oldest first.
 * - resetStandIn(): no pending pay result, no recorded shares.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pending pay result and the share list are static, so every API this factory creates shares
 * them, and state left by one test reaches the next unless resetStandIn is called.
 */
public class WXAPIFactory {

    /** Intent extra (int): the response type, 5 for pay, 2 for share. */
    public static final String EXTRA_TYPE = "wxapi_standin.type";
    /** Intent extra (int): the response errCode. */
    public static final String EXTRA_ERR_CODE = "wxapi_standin.errCode";
    /** Intent extra (String): the response errStr, absent when null. */
    public static final String EXTRA_ERR_STR = "wxapi_standin.errStr";
    /** Intent extra (String): the transaction tag of the request. */
    public static final String EXTRA_TRANSACTION = "wxapi_standin.transaction";
    /** Intent extra (String): the prepayId of the PayReq. */
    public static final String EXTRA_PREPAY_ID = "wxapi_standin.prepayId";
    /** Intent extra (String): the extData of the PayReq. */
    public static final String EXTRA_EXT_DATA = "wxapi_standin.extData";

    /** How many share requests getSentShares keeps. */
    public static final int MAX_SENT_SHARES = 20;

    /** Snapshot of one share request the app sent, taken when sendReq was called. */
    public static final class SentShare {
        public final String transaction;
        public final int scene;
        public final String title;
        public final String description;
        /** URL of the WXWebpageObject, null for another media object. */
        public final String webpageUrl;
        /** Copy of the message's thumbData, may be null. */
        public final byte[] thumbData;

        SentShare(String transaction, int scene, String title, String description,
                String webpageUrl, byte[] thumbData) {
            this.transaction = transaction;
            this.scene = scene;
            this.title = title;
            this.description = description;
            this.webpageUrl = webpageUrl;
            this.thumbData = thumbData;
        }
    }

    private static Integer nextPayResult;
    private static final List<SentShare> SENT_SHARES = new ArrayList<SentShare>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here; the SDK uses it to decide whether to verify WeChat's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = Integer.valueOf(errCode);
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public static synchronized List<SentShare> getSentShares() {
        return Collections.unmodifiableList(new ArrayList<SentShare>(SENT_SHARES));
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public static synchronized void resetStandIn() {
        nextPayResult = null;
        SENT_SHARES.clear();
    }

    /** The errCode of the pay answer being sent now: the pending test value once, else -2. */
    static synchronized int takePayResult(int defaultCode) {
        Integer code = nextPayResult;
        nextPayResult = null;
        return code != null ? code.intValue() : defaultCode;
    }

    static synchronized void recordShare(SentShare share) {
        SENT_SHARES.add(share);
        while (SENT_SHARES.size() > MAX_SENT_SHARES) {
            SENT_SHARES.remove(0);
        }
    }
}
