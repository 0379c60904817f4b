/*
 * Reads and writes booleans and strings in one private SharedPreferences file. That file is
 * AppConstant.FILE_NAME_APP_SET unless another name is given. Each instance is bound to its file
 * when it is constructed.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torsaza.golfmaster.constants.AppConstant;

/**
 * SharedPreferences 的读写，默认文件为 AppConstant.FILE_NAME_APP_SET
 */
public class SharedPreferencesUtils {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context) {
        this(context, AppConstant.FILE_NAME_APP_SET);
    }

    public SharedPreferencesUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void commitBoolean(String key, boolean value) {
        // commit writes synchronously, so a call on the main thread waits for the disk write to
        // finish.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void commitString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }
}
