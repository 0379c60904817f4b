/*
 * Resets the tee time screen whenever the group popup closes, by any route. The group button is
 * unchecked and the overlay view is hidden again.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 出发表页的分组列表关闭：分组按钮复原，遮罩隐藏
 */
class TeeTimeSortDismissListener implements PopupWindow.OnDismissListener {

    private final TeeTimeListFragment fragment;

    TeeTimeSortDismissListener(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.btn_radioButton.setChecked(false);
        fragment.vw_view.setVisibility(View.GONE);
    }
}
