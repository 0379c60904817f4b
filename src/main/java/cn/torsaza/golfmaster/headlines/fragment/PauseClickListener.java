/*
 * Play/pause button click handler; the clicked view is ignored, and the fragment's doPauseResume
 * does the actual toggling.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;

/**
 * 播放/暂停按钮
 */
class PauseClickListener implements View.OnClickListener {

    private final VideoViewPlayingFragment fragment;

    PauseClickListener(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doPauseResume();
    }
}
