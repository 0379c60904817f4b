package cn.torsaza.golfmaster.booking.activity;

import cn.torsaza.golfmaster.pay.view.AliPayDialog;

/**
 * Starts the Alipay payment of PayActivity's order: the signed order comes from the server and the
 * SDK's answer reaches the activity's handler as {@link PayHandler#SDK_PAY_FLAG}.
 */
class PayRunnable implements Runnable {

    private final PayActivity activity;

    PayRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A payment already under way is not started twice.
        if (activity.processing) {
            return;
        }
        // Set before the dialog is posted. PayHandler clears it when the Alipay answer comes back.
        activity.processing = true;
        // The dialog is built on the UI thread, because run may be called from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AliPayDialog(activity).setData("booking_order", activity.orderUuid, activity.handler);
            }
        });
    }
}
