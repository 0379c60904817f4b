/*
 * Reads the ring distances straight from the distance_arc integer resource, with no caching or
 * conversion.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;

import cn.torsaza.golfmaster.R;

/**
 * 测距图上的距离圈
 */
public class DistanceDataUtil {

    /**
     * 各圈的距离，由近到远（单位同 DistanceUtil）
     */
    public static int[] getDistanceArc(Context context) {
        return context.getResources().getIntArray(R.array.distance_arc);
    }
}
