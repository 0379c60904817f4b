package cn.torsaza.golfmaster.booking.activity;

/**
 * Asks the server whether PayActivity's order is paid; the answer reaches the activity's handler
 * as {@link PayHandler#SDK_CHECK_FLAG}.
 */
class PayCheckRunnable implements Runnable {

    private final PayActivity activity;

    PayCheckRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the activity's orderUuid. A failed load is harmless, because only a paid order
        // closes the screen.
        OrderPaidCheck.load(activity.orderUuid, activity.handler, PayHandler.SDK_CHECK_FLAG);
    }
}
