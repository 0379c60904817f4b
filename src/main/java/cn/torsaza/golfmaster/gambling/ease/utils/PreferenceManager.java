/*
 * Process-wide singleton over one private SharedPreferences file that holds a single string, the
 * chat's current user name. init creates it once from the application context, getInstance returns
 * it afterwards, and each setter or remover writes that one key.
 */
package cn.torsaza.golfmaster.gambling.ease.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chat's current user name in its own preference file.
 */
public class PreferenceManager {

    public static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";

    private static PreferenceManager mPreferencemManager;
    private SharedPreferences mSharedPreferences;

    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt.getApplicationContext());
        }
    }

    /**
     * init must have run first, or this throws.
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    public void setCurrentUserName(String username) {
        // apply makes the value visible in this process at once but writes it to disk in the
        // background.
        mSharedPreferences.edit().putString(SHARED_KEY_CURRENTUSER_USERNAME, username).apply();
    }

    public String getCurrentUsername() {
        // Returns null when no name has been stored or after removeCurrentUserInfo.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    public void removeCurrentUserInfo() {
        mSharedPreferences.edit().remove(SHARED_KEY_CURRENTUSER_USERNAME).apply();
    }
}
