package cn.torsaza.golfmaster.shop.activity;

import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

/**
 * The button of ShopPaymentActivity's "payment failed" dialog: closes it, the screen stays for
 * another try.
 */
class PayFailDialogListener implements SweetAlertDialog.OnSweetClickListener {

    private final ShopPaymentActivity activity;

    PayFailDialogListener(ShopPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the dialog; the activity stays open, so the user can try paying again.
     */
    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
    }
}
