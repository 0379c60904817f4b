package cn.torsaza.golfmaster.shop.activity;

import cn.torsaza.golfmaster.view.SweetAlertDialog.c;

/**
 * The button of ShopPaymentActivity's "payment failed" dialog: closes it, the screen stays for
 * another try.
 */
class PayFailDialogListener implements c.a {

    private final ShopPaymentActivity activity;

    PayFailDialogListener(ShopPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses only, leaving ShopPaymentActivity's state as it was.
     */
    @Override
    public void a(c dialog) {
        dialog.dismiss();
    }
}
