/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the companion task that
 * com.igexin.push.g.b.d calls as f.i().j() after a poll. Plain stand-in: a singleton whose j() only
 * counts the calls.
 */
package com.igexin.push.g.b;

public class f {

    private static final f INSTANCE = new f();

    private int starts;

    private f() {
    }

    public static f i() {
        return INSTANCE;
    }

    /** Starts the task; the stand-in only counts the call. */
    public synchronized void j() {
        starts++;
    }
}
