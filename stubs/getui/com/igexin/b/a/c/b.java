/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the SDK's internal log helper
 * that com.igexin.push.g.b.d calls as b.a(String). Plain stand-in: writes the line to logcat under
 * the tag "GeTuiStandIn".
 */
package com.igexin.b.a.c;

import android.util.Log;

public class b {

    private b() {
    }

    public static void a(String text) {
        Log.d("GeTuiStandIn", String.valueOf(text));
    }
}
