/*
 * Restarts the tee time screen's first-show loading on retry, so the fragment decides whether
 * groups must be fetched first.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 出发表加载失败后点击重新加载（分组没有时先加载分组）
 */
class TeeTimeReloadClickListener implements View.OnClickListener {

    private final TeeTimeListFragment fragment;

    TeeTimeReloadClickListener(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onItemFirstShow();
    }
}
