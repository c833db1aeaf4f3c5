/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): a notification push message.
 * Plain stand-in: the app only uses it as a parameter type, so it holds nothing.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
