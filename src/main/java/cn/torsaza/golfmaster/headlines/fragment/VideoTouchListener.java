/*
 * Shows the video control bar on each touch down and schedules the ctrlshow runnable for 3000 ms
 * later.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点视频显示控制栏，3 秒后自动隐藏
 */
class VideoTouchListener implements View.OnTouchListener {

    private static final int SHOW_CTRL = 10;
    private static final long SHOW_MILLIS = 3000;

    private final VideoViewPlayingFragment fragment;

    VideoTouchListener(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Removing the pending ctrlshow first restarts the 3000 ms wait on every tap, so an
            // older post cannot fire early.
            fragment.handler.removeCallbacks(fragment.ctrlshow);
            fragment.handler.sendEmptyMessage(SHOW_CTRL);
            fragment.handler.postDelayed(fragment.ctrlshow, SHOW_MILLIS);
        }
        // Consumes every touch event, so the view's own touch handling never runs.
        return true;
    }
}
