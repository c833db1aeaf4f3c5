/*
 * Stand-in for the WeChat open SDK (not obtainable from a registry): a web page link carried by a
 * WXMediaMessage. Plain stand-in: the page URL.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Has no checkArgs here, so an empty or overlong webpageUrl passes.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
