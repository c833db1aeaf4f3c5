/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): holder of the polling task
 * singleton that com.igexin.push.g.b.d.i() returns. Plain stand-in.
 */
package com.igexin.push.g.b;

class e {
    static final d a = new d();

    private e() {
    }
}
