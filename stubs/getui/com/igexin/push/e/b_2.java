/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the SDK connection component
 * that com.igexin.push.g.b.d calls as b_2.a().g() on a poll. Plain stand-in: a singleton whose g()
 * only counts the calls, nothing is sent.
 */
package com.igexin.push.e;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private int polls;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** Sends a poll; the stand-in only counts the call. */
    public synchronized void g() {
        polls++;
    }
}
