/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the callback the app's wxapi
 * activities implement to receive WeChat's requests and answers. Plain stand-in.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
