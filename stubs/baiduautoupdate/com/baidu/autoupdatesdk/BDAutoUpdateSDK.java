/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves). Updates come from Baidu's app store server, which is not here: every check finds no newer
 * version, and nothing is downloaded or installed.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    /** Checks for a newer version; the callback gets (null, null): none. */
    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        callback.onCheckUpdateCallback(null, null);
    }

    public static void cpUpdateInstall(Context context, String installPath) {
    }

    /** Checks with the SDK's own dialog; with nothing newer it shows none and is over at once. */
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }

    /** Downloads a newer version quietly; there is none. */
    public static void silenceUpdateAction(Context context) {
    }
}
