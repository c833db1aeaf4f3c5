/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): a pass-through ("transmit")
 * push message. Plain stand-in holding only the payload bytes, which the app reads with
 * getPayload(); PushManager.deliverTransmitMessage builds it.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private byte[] payload;

    public GTTransmitMessage() {
    }

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The raw payload, or null when the push carried none. */
    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
