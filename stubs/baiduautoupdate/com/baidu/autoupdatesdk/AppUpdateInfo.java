/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves): a newer version that Baidu's server offers.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final int appVersionCode;

    public AppUpdateInfo(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }
}
