/*
 * Schedules a runnable on a view after a fixed 16 ms delay through postDelayed.
 */
package cn.torsaza.golfmaster.mastercourse.photoview;

import android.view.View;

public class Compat {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
            view.postDelayed(runnable, 16);
    }
}
