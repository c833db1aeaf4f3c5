/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the API object the app gets
 * from WXAPIFactory. Plain stand-in interface with the members the app calls; WXAPIFactory
 * documents how the stand-in implementation behaves.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
