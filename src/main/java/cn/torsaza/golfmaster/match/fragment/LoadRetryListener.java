/*
 * On a retry click, sets the load view to loading before reloading, so the page-finished callback
 * can then switch it to success.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 赛事页出发表网页加载失败后点击重新加载
 */
class LoadRetryListener implements View.OnClickListener {

    private final TeeTimeUrlFragment fragment;

    LoadRetryListener(TeeTimeUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadView.setStatus(Status.loading);
        fragment.reload();
    }
}
