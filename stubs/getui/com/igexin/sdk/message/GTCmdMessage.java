/*
 * Plain stand-in for the Getui push SDK's GTCmdMessage (com.igexin, served by no registry): the result
 * of a command sent to the push service. The stand-in sends none.
 */
package com.igexin.sdk.message;

/**
 * Unlike the SDK's class, this one has no fields or getters.
 */
public class GTCmdMessage {
}
