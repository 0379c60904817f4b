/*
 * Opens the group popup below the toggled button and shows the overlay when the button becomes
 * checked. Unchecking has no effect here.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 出发表页点选分组按钮：弹出分组列表，并显示下方的遮罩
 */
class TeeTimeGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final TeeTimeListFragment fragment;

    TeeTimeGroupCheckListener(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.vw_view.setVisibility(View.VISIBLE);
            fragment.matchPopup.show(buttonView);
        }
    }
}
