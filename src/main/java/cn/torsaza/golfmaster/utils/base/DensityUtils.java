/*
 * Converts between dp and px using the screen density from the context's display metrics.
 */
package cn.torsaza.golfmaster.utils.base;

import android.content.Context;

/**
 * dp 与 px 互相换算，结果四舍五入
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 9dp at density 1.5 gives 13.5 +
        // 0.5 = 14.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
