/*
 * Retries a failed group load on the ranking screen. The load view is switched to loading first,
 * and then the fragment's data load runs again.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 排名页分组加载失败后点击重新加载
 */
class RankingReloadListener implements View.OnClickListener {

    private final RankingFragment fragment;

    RankingReloadListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadv.setStatus(Status.loading);
        fragment.initData();
    }
}
