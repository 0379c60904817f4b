/*
 * Plain stand-in for the Getui push SDK's GTNotificationMessage (com.igexin, served by no registry): a
 * notification the SDK showed. The stand-in shows none.
 */
package com.igexin.sdk.message;

/**
 * Unlike the SDK's class, this one has no fields or getters.
 */
public class GTNotificationMessage {
}
