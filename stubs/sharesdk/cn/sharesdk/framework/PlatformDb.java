/*
 * Plain stand-in for ShareSDK's PlatformDb (cn.sharesdk, served by no registry): what a platform knows
 * of the signed-in user. Empty here, since no sign-in service is reached; put fills it (for tests).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return values.get("token");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    /** "m", "f" or null. */
    public String getUserGender() {
        return values.get("gender");
    }

    public void removeAccount() {
        values.clear();
    }
}
