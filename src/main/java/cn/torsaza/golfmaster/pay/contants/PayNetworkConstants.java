/*
 * Builds the pay module's endpoint URLs by appending paths to the inherited API_URL under a shared
 * v10 property prefix. Entries containing %1$s-style placeholders are format templates, so callers
 * must supply the arguments in the listed positional order. Entries without placeholders are
 * complete URLs.
 */
package cn.torsaza.golfmaster.pay.contants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

/**
 * @desc pay 模块的接口常量
 */

public class PayNetworkConstants extends NetworkConstant {

    /**
     * Private base for every public URL below, so changing it moves all payment and wallet
     * endpoints together.
     */
    private static final String API_PAY_V10 = API_URL + "/v10/property";
    //可用支付方式
    public static final String API_PAY_METHODS = API_PAY_V10 + "/payments/avable_pay_methods?user_uuid=%1$s&token=%2$s&category=%3$s&uuid=%4$s";
    //钱包支付
    public static final String API_PAY_WALLET = API_PAY_V10 + "/payments/wallet_pay";
    //阿里支付
    public static final String API_PAY_ALI = API_PAY_V10 + "/payments/ali_pay";
    //微信支付
    public static final String API_PAY_WECHAT = API_PAY_V10 + "/payments/wechat_pay";
    //银联支付
    public static final String API_PAY_UNION = API_PAY_V10 + "/payments/union_pay";
    //余额充值展示
    public static String API_RECHARGE_SHOW = API_PAY_V10 + "/wallets/recharge_show?uuid=%1$s&user_uuid=%2$s&token=%3$s";
    //钱包数据
    public static final String API_PAY_ACCOUNT_WALLETS = API_PAY_V10 + "/wallets?user_uuid=%1$s&token=%2$s";
    //钱包明细
    public static final String API_PAY_ACCOUNT_BOOKS = API_PAY_V10 + "/wallets/account_books?user_uuid=%1$s&token=%2$s&page=%3$s";
    //余额充值生成订单
    public static final String API_PAY_ACCOUNT_RECHARGE_CREATE = API_PAY_V10 + "/wallets/recharge_create";

}
