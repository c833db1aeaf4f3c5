/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the SDK's push service,
 * which the app subclasses (GeTui/FinaPushService) only to give it a class in the app package.
 * Plain stand-in: an ordinary Service that does nothing and cannot be bound.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
