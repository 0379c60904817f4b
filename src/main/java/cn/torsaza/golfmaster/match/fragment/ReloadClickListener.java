/*
 * Retries a failed group ranking. The list's load view is put into its loading state first, and
 * then the fragment's refresh runs again.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 分组排名加载失败后点击重新加载
 */
class ReloadClickListener implements View.OnClickListener {

    private final RankingListFragment fragment;

    ReloadClickListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lv_load.setStatus(Status.loading);
        fragment.onRefresh();
    }
}
