/*
 * Stores one boolean, whether tourism booking is enabled, in a private preferences file, through
 * static read and write helpers that share the same file name and key.
 */
package cn.torsaza.golfmaster.tourism.model;

import android.content.Context;
import android.content.SharedPreferences;

public class HaveTourismModle {
	private static final String IS_HAVE_TOURISM = "ishavetourism";
	private static final String HAVE_TOURISM = "havetourism";
	
	/** 获取是否已开通旅游预约*/
    public  static boolean getHaveTourism(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(IS_HAVE_TOURISM, Context.MODE_PRIVATE);
        // This returns false when the flag has never been saved.
        boolean hashav = sharedPreferences.getBoolean(HAVE_TOURISM, false);
        return hashav;
    }
    
    /** 保存是否已开通旅游预约*/
    public  static void saveHaveTourism(Context context,boolean isHaveTourism) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(IS_HAVE_TOURISM, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean(HAVE_TOURISM, isHaveTourism);
    	// apply updates the in-memory value at once and writes to disk in the background, so a
    	// read that follows immediately already sees the new value.
    	editor.apply();
    }
}
