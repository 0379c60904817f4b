package cn.torsaza.golfmaster.booking.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.Result;
import cn.torsaza.golfmaster.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Takes the results of PayActivity's background steps on the main thread: the Alipay answer
 * ({@link #SDK_PAY_FLAG}) and the order's paid state ({@link #SDK_CHECK_FLAG}). A paid order closes
 * the screen with RESULT_OK.
 */
class PayHandler extends Handler {

    /** obj: the Alipay SDK's result string. */
    static final int SDK_PAY_FLAG = 1;
    /** obj: the order as loaded, or null. */
    static final int SDK_CHECK_FLAG = 2;

    /**
     * Weak, so a message still queued does not keep a closed activity alive.
     */
    private final WeakReference<PayActivity> activity;

    PayHandler(PayActivity activity) {
        // Bound to the main looper, so handleMessage may touch views whatever thread created the
        // handler.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PayActivity payActivity = activity.get();
        // Results that arrive after the screen is gone or finishing are dropped.
        if (payActivity == null || payActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case SDK_PAY_FLAG:
                // Cleared on every Alipay answer, so PayRunnable can start a payment again after a
                // failure.
                payActivity.processing = false;
                String status = new Result((String) msg.obj).resultStatus;
                // Only 9000 counts as paid here. 8000 only tells the user the result is being
                // confirmed, and the screen stays open.
                if (TextUtils.equals(status, "9000")) {
                    ToastUtil.show(payActivity.getString(R.string.vigour_success));
                    payActivity.setResult(Activity.RESULT_OK);
                    payActivity.finish();
                } else if (TextUtils.equals(status, "8000")) {
                    ToastUtil.show("支付结果确认中");
                } else {
                    ToastUtil.show(payActivity.getString(R.string.vigour_failed));
                }
                break;
            case SDK_CHECK_FLAG:
                // An unpaid or unloaded order changes nothing and shows no message.
                if (OrderPaidCheck.isPaid(msg.obj)) {
                    ToastUtil.show(payActivity.getString(R.string.vigour_success));
                    payActivity.setResult(Activity.RESULT_OK);
                    payActivity.finish();
                }
                break;
        }
    }
}
