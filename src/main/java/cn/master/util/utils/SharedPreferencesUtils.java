/*
 * Wraps one private preferences file, chosen by name at construction. Reads pass the default
 * through. Each write opens its own editor and commits synchronously, returning whether it was
 * persisted.
 */
package cn.master.util.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个SharedPreferences文件的读写，写入立即提交
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean commitString(String key, String value) {
        // commit blocks until the write reaches disk, so a call on the main thread waits on
        // storage.
        return preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean commitBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean commitLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
