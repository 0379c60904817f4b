/*
 * Timer task that counts runs on the sponsor fragment's shared counter and posts a page-change
 * message to its handler every third run, then resets the counter.
 */
package cn.torsaza.golfmaster.match.fragment;

import java.util.TimerTask;

/**
 * 每秒运行一次：有两个以上赞助商且没在触摸时，每三秒翻一个
 */
class AutoPlayTask extends TimerTask {

    private static final int PLAY_SECONDS = 3;

    private final SponsorsFragment fragment;

    AutoPlayTask(SponsorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // No counting happens while auto play is off or there are fewer than two sponsors, so the
        // counter keeps its value.
        if (!fragment.isAutoPlaying || fragment.mPagerAdapter == null || fragment.mPagerAdapter.getSponsorCount() < 2) {
            return;
        }
        fragment.counttime++;
        if (fragment.counttime >= PLAY_SECONDS) {
            fragment.counttime = 0;
            fragment.handler.sendEmptyMessage(PhotoHandler.MSG_CHANGE_PHOTO);
        }
    }
}
