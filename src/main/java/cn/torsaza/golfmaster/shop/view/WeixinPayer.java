package cn.torsaza.golfmaster.shop.view;

import android.support.v4.app.FragmentActivity;

import cn.torsaza.golfmaster.pay.view.WechatPayDialog;

/**
 * Pays an order with WeChat through the cashier's WeChat dialog; WXPayEntryActivity reports the
 * result, which the paying screen checks when it resumes.
 */
public class WeixinPayer {

    private final FragmentActivity activity;
    /**
     * The pay category of the order as the payments endpoint takes it.
     */
    private final int category;

    public WeixinPayer(FragmentActivity activity, int category) {
        this.activity = activity;
        this.category = category;
    }

    public void pay(String uuid) {
        // The dialog takes the category as a decimal string, for example 3 becomes "3". No result
        // comes back here; WXPayEntryActivity reports it.
        new WechatPayDialog(activity).setData(String.valueOf(category), uuid);
    }
}
