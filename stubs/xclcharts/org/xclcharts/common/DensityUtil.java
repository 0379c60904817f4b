/*
 * Replacement for XCL-Charts' DensityUtil (org.xclcharts, which no registry serves), written from this
 * app's calls.
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
