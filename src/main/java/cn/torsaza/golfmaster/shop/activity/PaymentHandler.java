package cn.torsaza.golfmaster.shop.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.Result;
import cn.torsaza.golfmaster.shop.bean.OrderStatus;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.lang.ref.WeakReference;

/**
 * Takes the answers of ShopPaymentActivity's background steps on the main thread: the order as
 * the server has it (an order that no longer waits for payment closes the screen as paid) and
 * Alipay's result.
 */
class PaymentHandler extends Handler {

    /** obj: the Alipay SDK's result string; the code AliPayDialog sends it with. */
    static final int SDK_PAY_FLAG = 1;
    /** obj: the order as loaded, or null. */
    static final int PAY_STATUS_LOADED = 2;

    private final WeakReference<ShopPaymentActivity> activity;

    PaymentHandler(ShopPaymentActivity activity) {
        // Bound to the main looper, so results posted from background threads reach the activity
        // on the UI thread.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // The weak reference lets a closed activity be collected; a message that arrives after it
        // is gone or finishing is dropped.
        ShopPaymentActivity payment = activity.get();
        if (payment == null || payment.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case PAY_STATUS_LOADED:
                // A null or any other object keeps the screen open. Only an order that no longer
                // waits for payment counts as paid.
                if (msg.obj instanceof ShopOrderDetailBean
                        && ((ShopOrderDetailBean) msg.obj).getStatus() != OrderStatus.waiting_to_pay) {
                    payment.setResult(Activity.RESULT_OK, payment.getIntent());
                    payment.finish();
                }
                break;
            case SDK_PAY_FLAG:
                // By Alipay's resultStatus: "9000" closes the screen as paid. "8000" only tells
                // the user the result is being confirmed and keeps the screen. Any other status
                // shows the failure dialog.
                String status = new Result((String) msg.obj).resultStatus;
                if (TextUtils.equals(status, "9000")) {
                    ToastUtil.show(payment.getString(R.string.shop_payment_successed));
                    payment.setResult(Activity.RESULT_OK, payment.getIntent());
                    payment.finish();
                } else if (TextUtils.equals(status, "8000")) {
                    ToastUtil.show("支付结果确认中");
                } else {
                    new SweetAlertDialog(payment).setTitleText(payment.getString(R.string.shop_payment_failed)).setConfirmText("")
                            .setConfirmClickListener(new PayFailDialogListener(payment)).showCancelButton(false).show();
                }
                break;
        }
    }
}
