/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves): the answer to an update check.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo updateInfo, AppUpdateInfoForInstall infoForInstall);
}
