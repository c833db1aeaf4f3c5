/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): the message shared through
 * SendMessageToWX.Req. Plain stand-in: title, description, thumbnail bytes and the media object (a
 * WXWebpageObject in this app). setThumbImage stores the bitmap as JPEG bytes in thumbData.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Has no checkArgs, so oversized thumbData, which the SDK rejects, passes here; also lacks fields
 * such as mediaTagName and messageAction.
 */
public class WXMediaMessage {

    /** Marker for what a message carries, e.g. WXWebpageObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stores the bitmap as JPEG bytes in thumbData; null clears it. */
    public final void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
