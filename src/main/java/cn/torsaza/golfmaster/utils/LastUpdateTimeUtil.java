/*
 * Stores and reads long time values by key in one private SharedPreferences file, through a lazily
 * created shared instance.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.constants.AppConstant;

public class LastUpdateTimeUtil {
    private static LastUpdateTimeUtil instance;
    private SharedPreferences sharedPreferences;

    /**
     * A null context falls back to the application context. The preferences file is named by the
     * string form of the LAST_UPDATE_TIME constant.
     */
    public LastUpdateTimeUtil( Context context) {
        if(context==null){
            context = GolfMasterApplication.getContext();
        }
        sharedPreferences = context.getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static LastUpdateTimeUtil getInstance(Context context){
        if(instance==null){
            instance = new LastUpdateTimeUtil(context);
        }
        return instance;
    }

    public void saveTime(String key,long value){
        // apply updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long obtainTime(String key){
        // Returns 0 for a key that was never saved.
        return sharedPreferences.getLong(key,0);
    }
}
