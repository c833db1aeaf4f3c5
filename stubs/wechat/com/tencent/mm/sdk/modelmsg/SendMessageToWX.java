/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the share request and its
 * answer (XuanFuActivity, RightsManagementActivity, wxapi/WXEntryActivity). Plain stand-in: Req
 * carries the message and the scene (chat or moments), Resp carries the BaseResp fields; both have
 * the share type.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Req here has no WXSceneFavorite scene and no checkArgs, unlike the SDK's Req.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** Share to a chat. */
        public static final int WXSceneSession = 0;

        /** Share to moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        /** WXSceneSession or WXSceneTimeline. */
        public int scene;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
