/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): SDK configuration values read
 * by com.igexin.push.g.b.d. Plain stand-in holding only H.
 */
package com.igexin.push.config;

public class m {

    /** Polling period in ms: one hour by default. */
    public static long H = 3600000L;

    private m() {
    }
}
