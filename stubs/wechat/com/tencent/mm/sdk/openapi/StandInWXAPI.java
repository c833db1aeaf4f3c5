/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the IWXAPI implementation
 * WXAPIFactory hands out. Plain stand-in; WXAPIFactory's comment describes what it does and the
 * intent extras it uses.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class StandInWXAPI implements IWXAPI {

    /** What getWXAppSupportAPI reports. */
    private static final int SUPPORTED_API_LEVEL = 0x25000000;

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String id) {
        this.appId = id;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whereas the SDK checks whether WeChat is installed on the device.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true here, whereas the SDK compares the installed WeChat's API level.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API_LEVEL;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || context == null) {
            return false;
        }
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            Intent answer = answerIntent(".wxapi.WXPayEntryActivity",
                    ConstantsAPI.COMMAND_PAY_BY_WX,
                    WXAPIFactory.takePayResult(BaseResp.ErrCode.ERR_USER_CANCEL), pay.transaction);
            answer.putExtra(WXAPIFactory.EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(WXAPIFactory.EXTRA_EXT_DATA, pay.extData);
            // The SDK hands the request to the WeChat app; here no payment happens, and the app's
            // own WXPayEntryActivity is started at once.
            context.startActivity(answer);
            return true;
        }
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            WXMediaMessage message = share.message;
            String title = null;
            String description = null;
            String webpageUrl = null;
            byte[] thumb = null;
            if (message != null) {
                title = message.title;
                description = message.description;
                thumb = message.thumbData == null ? null : message.thumbData.clone();
                if (message.mediaObject instanceof WXWebpageObject) {
                    webpageUrl = ((WXWebpageObject) message.mediaObject).webpageUrl;
                }
            }
            WXAPIFactory.recordShare(new WXAPIFactory.SentShare(share.transaction, share.scene,
                    title, description, webpageUrl, thumb));
            Intent answer = answerIntent(".wxapi.WXEntryActivity",
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK,
                    share.transaction);
            // No WeChat screen is shown; the share counts as sent with ERR_OK as soon as it is
            // recorded.
            context.startActivity(answer);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only intents built by answerIntent, which are marked by EXTRA_TYPE, are understood; the
        // SDK parses intents sent by WeChat, which this check would reject.
        if (intent == null || !intent.hasExtra(WXAPIFactory.EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(WXAPIFactory.EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(WXAPIFactory.EXTRA_PREPAY_ID);
            pay.extData = intent.getStringExtra(WXAPIFactory.EXTRA_EXT_DATA);
            resp = pay;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(WXAPIFactory.EXTRA_ERR_CODE,
                BaseResp.ErrCode.ERR_USER_CANCEL);
        resp.errStr = intent.getStringExtra(WXAPIFactory.EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION);
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }

    /** An intent for <package><activitySuffix> carrying the answer's common extras. */
    private Intent answerIntent(String activitySuffix, int type, int errCode, String transaction) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + activitySuffix));
        intent.putExtra(WXAPIFactory.EXTRA_TYPE, type);
        intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        intent.putExtra(WXAPIFactory.EXTRA_TRANSACTION, transaction);
        // NEW_TASK because the context may be the Application (FinanceApplication's api).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
