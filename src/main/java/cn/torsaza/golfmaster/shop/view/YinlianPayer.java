package cn.torsaza.golfmaster.shop.view;

import android.support.v4.app.FragmentActivity;

import cn.torsaza.golfmaster.pay.view.UnionPayDialog;

/**
 * Pays an order with UnionPay through the cashier's UnionPay dialog; the UnionPay activity returns the
 * result to the paying screen's onActivityResult.
 */
public class YinlianPayer {

    private final FragmentActivity activity;
    /**
     * The pay category of the order as the payments endpoint takes it.
     */
    private final int category;

    public YinlianPayer(FragmentActivity activity, int category) {
        this.activity = activity;
        this.category = category;
    }

    public void pay(String uuid) {
        // The dialog takes the category as a decimal string, for example 3 becomes "3". No result
        // comes back here; it arrives in onActivityResult.
        new UnionPayDialog(activity).setData(String.valueOf(category), uuid);
    }
}
