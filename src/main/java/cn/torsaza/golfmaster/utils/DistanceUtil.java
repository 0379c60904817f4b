/*
 * Looks up a unit label by index in the distance_unit string array; an out-of-range index throws
 * ArrayIndexOutOfBoundsException.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;

import cn.torsaza.golfmaster.R;

/**
 * 测距的距离单位
 */
public class DistanceUtil {

    /**
     * @param index 0 码，1 米（PlayGameObject.shortDistanceIndex）
     */
    public static String getDistanceUnit(Context context, int index) {
        String[] units = context.getResources().getStringArray(R.array.distance_unit);
        return units[index];
    }
}
