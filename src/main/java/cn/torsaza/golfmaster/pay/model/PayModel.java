/*
 * Sends the app's payment, wallet, ledger and recharge requests through Volley and decodes each
 * reply into a typed bean for the caller's ResponseHandler. Each method builds either a formatted
 * GET URL or a POST parameter map, and most of them take the user id and token from the
 * MyInfoModel singleton. The handler is wrapped in a ResponseListener with a JSON-to-POJO
 * resolver, and that one listener is passed to VolleyHelper as both the success and the error
 * callback. All methods are static and return immediately, so results arrive only through the
 * handler.
 */
package cn.torsaza.golfmaster.pay.model;

import cn.torsaza.golfmaster.booking.bean.WechatRetBean;
import cn.torsaza.golfmaster.booking.bean.YinlianPayBean;
import cn.torsaza.golfmaster.booking.model.pojo.WechatPayPojo;
import cn.torsaza.golfmaster.booking.model.pojo.YinlianPayPojo;
import cn.torsaza.golfmaster.pay.contants.PayNetworkConstants;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.shop.bean.PayMethodBean;
import cn.torsaza.golfmaster.shop.bean.pojo.PayMethodPojo;
import cn.torsaza.golfmaster.user.beans.AccountBooksBean;
import cn.torsaza.golfmaster.user.beans.AccountWalletsBean;
import cn.torsaza.golfmaster.user.beans.RechargeCreateBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.pojo.AccountBooksPoJo;
import cn.torsaza.golfmaster.user.model.pojo.AccountWalletsPoJo;
import cn.torsaza.golfmaster.user.model.pojo.RechargeCreatePojo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * payment network requests
 */
public class PayModel {

    /**
     * obtain Pay Methods
     *
     * @param handler
     */
    public static void obtainPayMethods(ResponseHandler handler, String category, String uuid) {
        // The format string must take four values in this order: user id, token, category, uuid.
        String url = String.format(PayNetworkConstants.API_PAY_METHODS,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken(),
                category, uuid);
        ResponseListener<ArrayList<PayMethodBean>> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<PayMethodPojo, ArrayList<PayMethodBean>>resolveJson2POJO(PayMethodPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }


    /**
     * Asks the server to create a WeChat payment order for the item given by category and uuid,
     * and decodes the reply as WechatPayPojo into a WechatRetBean.
     */
    public static void obtainWeiXinOrder(ResponseHandler handler,
                                         String category, String uuid) {
        String url = PayNetworkConstants.API_PAY_WECHAT;
        ResponseListener<WechatRetBean> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<WechatPayPojo, WechatRetBean>resolveJson2POJO(WechatPayPojo.class));
        // The POST body uses the same four keys as the UnionPay, wallet and Alipay order requests
        // below; only the endpoint and the reply type differ.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("category", category);
        params.put("uuid", uuid);
        VolleyHelper.post(url, params, listener, listener);
    }

    /**
     * Same request as the WeChat order, sent to the UnionPay endpoint and decoded as
     * YinlianPayPojo into a YinlianPayBean.
     */
    public static void obtainYinLianOrder(ResponseHandler handler,
                                          String category, String uuid) {
        String url = PayNetworkConstants.API_PAY_UNION;
        ResponseListener<YinlianPayBean> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<YinlianPayPojo, YinlianPayBean>resolveJson2POJO(YinlianPayPojo.class));
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("category", category);
        params.put("uuid", uuid);
        VolleyHelper.post(url, params, listener, listener);
    }


    /**
     * Wallet payment reply is decoded as ObjectWrapperV10, so the handler receives an untyped
     * Object rather than a specific bean.
     */
    public static void obtainLingQianOrder(ResponseHandler handler,
                                           String category, String uuid) {
        String url = PayNetworkConstants.API_PAY_WALLET;
        ResponseListener<Object> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<ObjectWrapperV10, Object>resolveJson2POJO(ObjectWrapperV10.class));
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("category", category);
        params.put("uuid", uuid);
        VolleyHelper.post(url, params, listener, listener);
    }

    /**
     * Alipay order request; like the wallet request, its reply is decoded as ObjectWrapperV10 and
     * reaches the handler as an untyped Object.
     */
    public static void obtainZhifubaoOrder(ResponseHandler handler,
                                           String category, String uuid) {
        String url = PayNetworkConstants.API_PAY_ALI;
        ResponseListener<Object> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<ObjectWrapperV10, Object>resolveJson2POJO(ObjectWrapperV10.class));
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("category", category);
        params.put("uuid", uuid);
        VolleyHelper.post(url, params, listener, listener);
    }


    /**
     * 请求钱包余额
     *
     * @param user_uuid
     * @param token
     */
    public static void obtainAccountWallets(String user_uuid, String token, ResponseHandler handler) {
        // Unlike the other requests, this one takes the user id and token from its arguments
        // instead of from MyInfoModel.
        String url = String.format(PayNetworkConstants.API_PAY_ACCOUNT_WALLETS, user_uuid, token);
        ResponseListener<AccountWalletsBean> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<AccountWalletsPoJo, AccountWalletsBean>resolveJson2POJO(AccountWalletsPoJo.class));
        // This is the only GET here that passes true as the second argument; the others pass
        // false.
        VolleyHelper.get(url, true, listener, listener);
    }

    public static void obtainAccountBooks(ResponseHandler handler, int page) {
        // Pages start at 1, so zero or negative values are raised to 1; for example, page -3
        // requests page 1.
        if (page < 1) {
            page = 1;
        }
        // The format string receives user id, token and the int page, in that order.
        String url = String.format(PayNetworkConstants.API_PAY_ACCOUNT_BOOKS,
                MyInfoModel.getInstance().getMyId(),
                MyInfoModel.getInstance().getToken(), page);
        ResponseListener<ArrayList<AccountBooksBean>> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<AccountBooksPoJo, ArrayList<AccountBooksBean>>resolveJson2POJO(AccountBooksPoJo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 创建充值单
     *
     * @param handler 回调
     * @param amount  金额
     */
    public static void obtainRechargeCreate(ResponseHandler handler, String amount) {
        String url = PayNetworkConstants.API_PAY_ACCOUNT_RECHARGE_CREATE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        // The amount string is sent unchanged, with no parsing or range check here.
        params.put("amount", amount);
        ResponseListener<RechargeCreateBean> listener
                = new ResponseListener<>(handler,
                ResolveJsonHelper.<RechargeCreatePojo, RechargeCreateBean>resolveJson2POJO(RechargeCreatePojo.class));
        VolleyHelper.post(url, params, listener, listener);
    }


}
