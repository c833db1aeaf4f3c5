/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the base of the SDK's timed
 * tasks, which com.igexin.push.g.b.d (in the app tree) extends. Plain stand-in with only what d
 * uses: a constructor taking the initial delay in ms, the flag o, a(long, TimeUnit) to (re)book the
 * next run, and the callbacks a() and b(). Nothing runs the task by itself; the scheduler stand-in
 * com.igexin.b.a.b.c only records it.
 */
package com.igexin.push.g.b;

import java.util.concurrent.TimeUnit;

public abstract class g {

    /** Task option flag; subclasses set it in their constructor. Default false. */
    protected boolean o;

    /** Delay of the next run in ms, as last booked. */
    private volatile long delayMillis;

    /** Wall-clock time (ms) the next run is booked for. */
    private volatile long nextRunAt;

    protected g(long delayMillis) {
        this.delayMillis = delayMillis;
        this.nextRunAt = System.currentTimeMillis() + delayMillis;
    }

    /** Books the next run delay from now. */
    protected void a(long delay, TimeUnit unit) {
        this.delayMillis = unit.toMillis(delay);
        this.nextRunAt = System.currentTimeMillis() + this.delayMillis;
    }

    /** The task body. */
    protected abstract void a();

    /** The task's type id. */
    public abstract int b();
}
