package cn.torsaza.golfmaster.shop.activity;

/**
 * The ways ShopPaymentActivity can pay: WeChat, Alipay and UnionPay.
 */
enum PaymentType {
    /**
     * The lower-case names are part of the contract, because name() and valueOf() return and
     * accept them exactly as declared.
     */
    weixin, zhifubao, yinlian
}
