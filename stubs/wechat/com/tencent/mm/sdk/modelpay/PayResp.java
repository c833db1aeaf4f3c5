/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the answer to a PayReq, handed
 * to the app's WXPayEntryActivity.onResp. Plain stand-in: the BaseResp fields plus the prepay id
 * and extData of the request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks the SDK's returnKey field.
 */
public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
