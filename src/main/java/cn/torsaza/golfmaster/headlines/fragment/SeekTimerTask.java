/*
 * Timer job that, while the video is playing, posts the current playback position to the
 * fragment's handler as a progress message.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import java.util.TimerTask;

/**
 * 每秒把播放位置交给界面更新进度
 */
class SeekTimerTask extends TimerTask {

    private static final int EVENT_SET_PROGRESS = 2;

    private final VideoViewPlayingFragment fragment;

    SeekTimerTask(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mVV.isPlaying()) {
            // Message 2 must match UiHandler's EVENT_SET_PROGRESS; arg1 carries the position and
            // arg2 is unused.
            fragment.handler.obtainMessage(EVENT_SET_PROGRESS, fragment.mVV.getCurrentPosition(), 0).sendToTarget();
        }
    }
}
