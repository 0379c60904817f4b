/*
 * Main-thread handler that moves the poster pager forward one page on NEXTPAGE.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 赛事列表的海报自动翻到下一张（PosterAutoPlayTask 发来 NEXTPAGE）
 */
class PosterHandler extends Handler {

    private final MatchListFragment fragment;

    PosterHandler(MatchListFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MatchListFragment.NEXTPAGE && fragment.v_top_pager != null) {
            // Moves to the current page plus one without wrapping; PosterClickListener takes
            // positions modulo the poster count.
            fragment.v_top_pager.setCurrentItem(fragment.v_top_pager.getCurrentItem() + 1);
        }
    }
}
