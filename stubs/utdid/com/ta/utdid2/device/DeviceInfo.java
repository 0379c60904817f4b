/*
 * Plain stand-in for the UTDID device id SDK's DeviceInfo (com.ta.utdid2; the served utdid jar lacks
 * this class): an id for this installation, made at random once and kept in the app's preferences.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {

    private static final String PREFS = "utdid";
    private static final String KEY = "device_id";

    public static synchronized Device getDevice(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return new Device(id);
    }
}
