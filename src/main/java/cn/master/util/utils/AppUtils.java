/*
 * Reads the app's version name and code from the package manager. Reads the distribution channel
 * from an entry name inside the installed APK file.
 */
package cn.master.util.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用信息：版本名、版本号，以及打包时写进APK的渠道
 */
public class AppUtils {

    /**
     * 渠道文件在APK的META-INF目录下，名为 channel_渠道名
     */
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    public static String getVersionName(Context context) {
        return PackageUtil.getApplicationVersionName(context);
    }

    /**
     * 版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        // versionCode is the legacy int field; a missing package gives 0 rather than an exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 从APK的META-INF中读出渠道名，没有渠道文件时为null
     */
    public static String readChannelFromApkMetaInfo(Context context) {
        ZipFile zip = null;
        try {
            // sourceDir is the path of the installed APK. It is opened as a zip only to scan entry
            // names; no entry content is read.
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    // The first matching entry in enumeration order wins; an entry named
                    // META-INF/channel_abc yields abc.
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also runs on the early return, so the zip is closed whether or not a channel was
            // found.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
