/*
 * Shows the match list only when the load view reports success, and hides it for every other
 * status.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 赛事列表只在加载成功后显示，其他状态由 LoadView 盖住
 */
class MatchStatusChangedListener implements LoadView.OnStatusChangedListener {

    private final MatchListFragment fragment;

    MatchStatusChangedListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnStatusChanged(Status status) {
        // While the list is null, status changes are ignored.
        if (fragment.lv_match != null) {
            fragment.lv_match.setVisibility(status == Status.successed ? View.VISIBLE : View.GONE);
        }
    }
}
