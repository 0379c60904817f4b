package cn.torsaza.golfmaster.booking.activity;

/**
 * Reloads PaymentActivity's order from the server; it reaches the activity's handler as
 * {@link PaymentHandler#ORDER_LOADED}.
 */
class LoadOrderDetailRunnable implements Runnable {

    private final PaymentActivity activity;

    LoadOrderDetailRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before the request goes out. PaymentHandler clears it when ORDER_LOADED arrives,
        // even when no order came back.
        activity.loading = true;
        OrderPaidCheck.load(activity.order.getUuid(), activity.handler, PaymentHandler.ORDER_LOADED);
    }
}
