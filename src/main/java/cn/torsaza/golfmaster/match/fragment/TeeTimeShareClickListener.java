/*
 * Passes the title bar share tap to the tee time fragment's initShareTeeTime, which builds all of
 * the share content.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 出发表页标题栏的分享按钮：分享所选分组的出发表
 */
class TeeTimeShareClickListener implements View.OnClickListener {

    private final TeeTimeListFragment fragment;

    TeeTimeShareClickListener(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initShareTeeTime();
    }
}
