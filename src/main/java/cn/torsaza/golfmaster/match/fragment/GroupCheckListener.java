/*
 * When the group button becomes checked, this shows the overlay view and opens the group popup
 * anchored to the button; unchecking does nothing here.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 排名页点选分组按钮：弹出分组列表，并显示下方的遮罩
 */
class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final RankingFragment fragment;

    GroupCheckListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.v_view.setVisibility(View.VISIBLE);
            fragment.matchPopup.show(buttonView);
        }
    }
}
