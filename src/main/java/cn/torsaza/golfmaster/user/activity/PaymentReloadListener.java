/*
 * Retry handler for the payment-detail screen: a click puts the activity's shared loadView back
 * into its loading state and then reruns onRefresh.
 */
package cn.torsaza.golfmaster.user.activity;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView;

/**
 * 收支明细：加载失败后点击重新加载
 */
class PaymentReloadListener implements View.OnClickListener {

    private final UserPaymentDetailActivity activity;

    PaymentReloadListener(UserPaymentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state is set first, so the failure view is already replaced when the reload
        // starts.
        activity.loadView.setStatus(LoadView.Status.loading);
        activity.onRefresh();
    }
}
