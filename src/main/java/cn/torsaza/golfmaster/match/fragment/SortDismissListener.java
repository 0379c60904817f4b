/*
 * Restores the ranking screen whenever the group popup closes, however it was closed. The group
 * button is unchecked and the overlay view is hidden.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 排名页的分组列表关闭：分组按钮复原，遮罩隐藏
 */
class SortDismissListener implements PopupWindow.OnDismissListener {

    private final RankingFragment fragment;

    SortDismissListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.radioGroup.setChecked(false);
        fragment.v_view.setVisibility(View.GONE);
    }
}
