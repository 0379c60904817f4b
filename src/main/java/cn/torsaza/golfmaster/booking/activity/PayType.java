package cn.torsaza.golfmaster.booking.activity;

/**
 * The ways PaymentActivity can pay: WeChat, Alipay and UnionPay.
 */
public enum PayType {
    weixin, zhifubao, yinlian
}
