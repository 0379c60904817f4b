/*
 * Seeks the video only when the finger lifts from the progress bar, so one drag causes one seek
 * instead of one per progress change.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.widget.SeekBar;

/**
 * 拖动进度条松手后跳到该位置
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final VideoViewPlayingFragment fragment;

    SeekBarListener(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress uses the same units as mVV positions, because UiHandler sets the bar's max from
        // mVV.getDuration.
        fragment.mVV.seekTo(seekBar.getProgress());
    }
}
