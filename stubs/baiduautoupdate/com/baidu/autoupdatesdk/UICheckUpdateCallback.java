/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves): told when the SDK's own update check with its dialog is over.
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
