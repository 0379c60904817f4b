/*
 * Timer task that counts runs on the list fragment's counter and posts NEXTPAGE to its handler
 * every third run, then resets the counter.
 */
package cn.torsaza.golfmaster.match.fragment;

import java.util.TimerTask;

/**
 * 每秒运行一次：有两张以上海报且没在触摸时，每三秒翻一张
 */
class PosterAutoPlayTask extends TimerTask {

    private static final int PLAY_SECONDS = 3;

    private final MatchListFragment fragment;

    PosterAutoPlayTask(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // While the pager is touched, or there are fewer than two posters, the counter keeps its
        // value.
        if (fragment.intouch || fragment.mPagerAdapter == null || fragment.mPagerAdapter.getPosterCount() < 2) {
            return;
        }
        fragment.counttime++;
        if (fragment.counttime >= PLAY_SECONDS) {
            fragment.counttime = 0;
            fragment.handler.sendEmptyMessage(MatchListFragment.NEXTPAGE);
        }
    }
}
