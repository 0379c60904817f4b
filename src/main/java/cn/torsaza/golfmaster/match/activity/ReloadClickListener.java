/*
 * Retry on the lottery page: switches the load view back to loading, then asks the activity to
 * request the prize list again through loadPrizes.
 */
package cn.torsaza.golfmaster.match.activity;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 抽奖页加载失败后点击重新加载奖品
 */
class ReloadClickListener implements View.OnClickListener {

    private final LuckDrawActivity activity;

    ReloadClickListener(LuckDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadView.setStatus(Status.loading);
        activity.loadPrizes();
    }
}
