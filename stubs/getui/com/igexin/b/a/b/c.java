/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the SDK's task scheduler, which
 * com.igexin.push.g.b.d hands itself to as c.b().a(task, false, true). Plain stand-in: a singleton
 * that records the tasks handed to it and never runs them.
 */
package com.igexin.b.a.b;

import com.igexin.push.g.b.g;

import java.util.ArrayList;
import java.util.List;

public class c {

    private static final c INSTANCE = new c();

    private final List<g> tasks = new ArrayList<g>();

    private c() {
    }

    public static c b() {
        return INSTANCE;
    }

    /** Records the task; returns true when it was not recorded before. */
    public synchronized boolean a(g task, boolean flag1, boolean flag2) {
        if (task == null || tasks.contains(task)) {
            return false;
        }
        return tasks.add(task);
    }
}
