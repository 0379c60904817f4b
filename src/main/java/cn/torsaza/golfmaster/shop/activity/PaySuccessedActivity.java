/*
 * Shows the payment-success screen from its layout alone; getPageName returns the same string
 * resource that PaymentHandler toasts when Alipay reports success.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

/**
 * 支付成功：PaySuccessedFragment 按 intent 中的订单 uuid 和金额显示付款结果。
 */
public class PaySuccessedActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successed);
    }

    @Override
    public String getPageName() {
        return getString(R.string.shop_payment_successed);
    }
}
