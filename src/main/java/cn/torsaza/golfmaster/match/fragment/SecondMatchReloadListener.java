/*
 * Retries the second-level match page after a failure. The load view is set to loading first, and
 * then the fragment reloads the page.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 赛事直击二级网页加载失败后点击重新加载
 */
class SecondMatchReloadListener implements View.OnClickListener {

    private final SecondMatchFragment fragment;

    SecondMatchReloadListener(SecondMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadView.setStatus(Status.loading);
        fragment.reload();
    }
}
