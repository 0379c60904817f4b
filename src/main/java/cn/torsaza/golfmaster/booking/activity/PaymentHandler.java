package cn.torsaza.golfmaster.booking.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.booking.util.Result;
import cn.torsaza.golfmaster.pay.view.AliPayDialog;
import cn.torsaza.golfmaster.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Takes the results of PaymentActivity's background steps on the main thread: the reloaded order,
 * the paid check before Alipay (an unpaid order goes on to Alipay) and Alipay's answer.
 */
class PaymentHandler extends Handler {

    /** obj: the Alipay SDK's result string; the same code AliPayDialog sends. */
    static final int SDK_PAY_FLAG = 1;
    /** obj: the order as loaded, or null. */
    static final int ORDER_LOADED = 2;
    /** obj: the order as loaded before paying with Alipay, or null. */
    static final int PAY_STATUS_QUERIED = 3;

    /**
     * Weak, so a message still queued does not keep a closed activity alive.
     */
    private final WeakReference<PaymentActivity> activity;

    PaymentHandler(PaymentActivity activity) {
        // Bound to the main looper, so results can touch the activity's views.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PaymentActivity payment = activity.get();
        if (payment == null || payment.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case ORDER_LOADED:
                // Cleared on failure as well, so loading never stays set after an answer.
                payment.loading = false;
                // A failed load (obj null) keeps the order already held.
                if (msg.obj instanceof OrderDetailsBean) {
                    OrderDetailsBean order = (OrderDetailsBean) msg.obj;
                    // The amounts chosen on the previous screen stay with the order.
                    if (order.getTrade_info() == null) {
                        order.setTrade_info(payment.order.getTrade_info());
                    }
                    payment.order = order;
                }
                break;
            case PAY_STATUS_QUERIED:
                // A failed check (obj null) counts as unpaid, so Alipay still opens. Only a
                // confirmed paid order closes the screen, and it does so without a message.
                if (OrderPaidCheck.isPaid(msg.obj)) {
                    payment.setResult(Activity.RESULT_OK);
                    payment.finish();
                } else {
                    // This handler also takes Alipay's answer, as SDK_PAY_FLAG.
                    new AliPayDialog(payment).setData("booking_order", payment.order.getUuid(), this);
                }
                break;
            case SDK_PAY_FLAG:
                String status = new Result((String) msg.obj).resultStatus;
                // Only 9000 counts as paid. 8000 only tells the user the result is being
                // confirmed, and the screen stays open.
                if (TextUtils.equals(status, "9000")) {
                    ToastUtil.show(payment.getString(R.string.vigour_success));
                    payment.setResult(Activity.RESULT_OK);
                    payment.finish();
                } else if (TextUtils.equals(status, "8000")) {
                    ToastUtil.show("支付结果确认中");
                } else {
                    ToastUtil.show(payment.getString(R.string.vigour_failed));
                }
                break;
        }
    }
}
