/*
 * Drives the lottery page's draw button from the load state: on successed the activity recounts
 * tickets, and on any other state the button is hidden.
 */
package cn.torsaza.golfmaster.match.activity;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 抽奖页的加载状态：奖品显示出来后才按抽奖券数量显示领取按钮，加载中或失败时不显示
 */
class StatusChangedListener implements LoadView.OnStatusChangedListener {

    private final LuckDrawActivity activity;

    StatusChangedListener(LuckDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnStatusChanged(Status status) {
        if (status == Status.successed) {
            // Button visibility is then left to refreshDrawCount.
            activity.refreshDrawCount();
        } else {
            activity.drawButton.setVisibility(View.GONE);
        }
    }
}
