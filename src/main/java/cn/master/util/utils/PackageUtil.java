/*
 * Returns the installed version name from the package manager, or an empty string when the app's
 * own package is not found.
 */
package cn.master.util.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtil {

    /**
     * 版本名，取不到时为空串
     */
    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
