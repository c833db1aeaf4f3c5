/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): a WeChat Pay request as the
 * app fills it (BuyFundActivity, BudgetActivity). Plain stand-in: the fields, all strings, and
 * the pay type.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Has no checkArgs here, so empty or missing fields are never rejected.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    /** Free text echoed back in PayResp.extData. */
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
