/*
 * Plain stand-in for ShareSDK (cn.sharesdk, Mob's SDK, served by no registry): third-party sign-in and
 * share. There is no sign-in service here; see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** The platform by its NAME (QQ.NAME, Wechat.NAME, SinaWeibo.NAME); one object a name. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null) return null;
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
