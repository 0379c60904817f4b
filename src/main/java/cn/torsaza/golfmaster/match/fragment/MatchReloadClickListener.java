/*
 * On a retry click, shows the loading state, then refreshes the match list through the fragment's
 * onRefresh.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 赛事列表加载失败后点击重新加载
 */
class MatchReloadClickListener implements View.OnClickListener {

    private final MatchListFragment fragment;

    MatchReloadClickListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lv_loadview.setStatus(Status.loading);
        fragment.onRefresh();
    }
}
