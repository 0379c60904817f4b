package cn.torsaza.golfmaster.booking.activity;

/**
 * Asks the server whether PaymentActivity's order is already paid before Alipay is started; the
 * answer reaches the activity's handler as {@link PaymentHandler#PAY_STATUS_QUERIED}.
 */
class QueryPayStatusRunnable implements Runnable {

    private final PaymentActivity activity;

    QueryPayStatusRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Every answer reaches the handler, even a failed one as null. Alipay opens unless the
        // order is already paid.
        OrderPaidCheck.load(activity.order.getUuid(), activity.handler, PaymentHandler.PAY_STATUS_QUERIED);
    }
}
