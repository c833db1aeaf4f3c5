/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): SDK helper checks that
 * com.igexin.push.g.b.d consults before polling. Plain stand-in: a(long) says whether the given
 * time is in a suppressed period (never, by default) and b() whether polling may go ahead (always,
 * by default).
 */
package com.igexin.push.util;

public class a_2 {

    private a_2() {
    }

    /** True when the time (ms) falls in a suppressed period; the stand-in has none. */
    public static boolean a(long timeMillis) {
        return false;
    }

    /** True when polling may go ahead. */
    public static boolean b() {
        return true;
    }
}
