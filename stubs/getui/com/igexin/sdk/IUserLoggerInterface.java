/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the debug logger callback
 * that PushManager.setDebugLogger accepts. Plain stand-in written from the app's callers.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {

    /** Receives one log line from the push stand-in. */
    void log(String text);
}
