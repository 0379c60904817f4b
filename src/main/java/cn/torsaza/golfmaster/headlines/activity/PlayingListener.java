/*
 * Tells the video fragment that VideoActivity plays full screen with no separate controller view.
 * The activity passed to the constructor is not stored.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.view.View;

import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;

/**
 * VideoActivity 全屏播放：没有另外的控制栏
 */
class PlayingListener implements VideoViewPlayingFragment.PlayerListener {

    PlayingListener(VideoActivity activity) {
    }

    @Override
    public View getControllerView() {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
