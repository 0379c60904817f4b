/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves): a newer version already downloaded.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String installPath;

    public AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
