/*
 * Hands the title bar share tap straight to the ranking fragment's initShareRanking. The listener
 * holds no state of its own.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 排名页标题栏的分享按钮：分享当前分组的排名
 */
class RankingShareClickListener implements View.OnClickListener {

    private final RankingFragment fragment;

    RankingShareClickListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initShareRanking();
    }
}
