/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the result of a command sent
 * to the push service. Plain stand-in: the app only uses it as a parameter type, so it holds
 * nothing.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
