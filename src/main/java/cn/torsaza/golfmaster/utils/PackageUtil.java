/*
 * Reads this app's own package data from PackageManager: the version name and code from
 * PackageInfo, the package name, and application meta-data values. If a lookup fails with
 * NameNotFoundException, it prints the trace and returns a fallback value instead of throwing.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用包信息：版本号、版本名、包名和 AndroidManifest 中 application 的 meta-data
 */
public class PackageUtil {

    /**
     * Returns null when the package cannot be found; the public getters turn that into an empty
     * name or a version code of 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getApplicationVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getApplicationVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApplicationPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 读取 meta-data（UMENG_CHANNEL、INVITATION_CODE ...），没有时返回 defaultValue
     */
    public static String readMetaDataFromApplication(Context context, String key, String defaultValue) {
        try {
            // GET_META_DATA is required, because without it info.metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf is used because manifest meta-data can be stored as an integer or
                // a boolean. For example, an integer 123 is returned as "123".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
