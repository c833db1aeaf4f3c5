/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): SDK runtime state read and
 * written by com.igexin.push.g.b.d. Plain stand-in holding only those fields; the polling task runs
 * its body only when n is false and i and k are true, so by default it does nothing.
 */
package com.igexin.push.core;

public class g {

    /** State flag n; default false. */
    public static boolean n = false;

    /** State flag i; default false. */
    public static boolean i = false;

    /** State flag k; default false. */
    public static boolean k = false;

    /** Value set to 100 by the polling task; default 0. */
    public static long F = 0L;

    private g() {
    }
}
