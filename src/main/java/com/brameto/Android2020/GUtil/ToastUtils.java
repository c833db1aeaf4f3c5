/*
 * Shows a short toast with the caller's context, either directly on the main thread or posted to
 * it.
 */
package com.brameto.Android2020.GUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短 Toast，可在任意线程调用
 */
public class ToastUtils {

    public static void showShortMessage(final String msg, final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Calls from other threads create a new main-looper handler each time, and the
            // runnable holds on to the context until it runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
