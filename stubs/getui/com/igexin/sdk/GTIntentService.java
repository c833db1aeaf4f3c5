/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the service the app extends
 * (GeTui/FinaIntentService) to receive push callbacks. Plain stand-in: an ordinary Service whose
 * callbacks are no-ops meant to be overridden. PushManager (same package) creates an instance
 * itself when a push is delivered, gives it a base context through attachStandInContext and then
 * calls the callback; the system never starts it.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTIntentService extends Service {

    /**
     * Gives an instance created outside the system its base context, so that startActivity,
     * getPackageName, getSystemService etc. work inside the callbacks. Package-level: only
     * PushManager calls it, once per fresh instance.
     */
    final void attachStandInContext(Context base) {
        attachBaseContext(base);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Process id of the push service. */
    public void onReceiveServicePid(Context context, int pid) {
    }

    /** Pass-through ("transmit") message; its payload is in msg.getPayload(). */
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    /** The client id of this install. */
    public void onReceiveClientId(Context context, String clientid) {
    }

    /** The client went online or offline. */
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /** Result of a command sent to the push service. */
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /** A notification message arrived. */
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /** A notification message was clicked. */
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
