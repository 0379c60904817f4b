package cn.torsaza.golfmaster.shop.activity;

import cn.torsaza.golfmaster.pay.fragment.PayFragment;
import cn.torsaza.golfmaster.pay.view.AliPayDialog;

/**
 * Pays ShopPaymentActivity's order with Alipay: the cashier's Alipay dialog gets the signed order
 * from the server and hands it to the SDK; the SDK's answer reaches the activity's handler as
 * {@link PaymentHandler#SDK_PAY_FLAG}.
 */
class ZhifubaoPayTask implements Runnable {

    private final ShopPaymentActivity activity;

    ZhifubaoPayTask(ShopPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog belongs to the main thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // activity.orderDetail is read only when the posted runnable runs on the main
                // thread, so it must be set by then, or getUuid throws on null.
                new AliPayDialog(activity).setData(PayFragment.PAY_METHODS_SHOP, activity.orderDetail.getUuid(), activity.handler);
            }
        });
    }
}
