/*
 * Shows a list of payment methods for an order, opens the payment dialog for the chosen method,
 * and routes the user onward once payment completes. On activity creation it reads the order type,
 * order uuid and price from the host activity's intent, fills the list with three local entries,
 * and from then on each onResume does one of two things. Either it handles a finished wechat
 * payment flagged by WXPayEntryActivity, or it asks the server for the available methods through
 * methodHandler, whose success callback replaces the list. Item clicks open the matching dialog,
 * and the ali_pay result comes back through mHandler, which reuses the same per-order-type success
 * routing. All callbacks read the shared pay_method, uuid and price fields set in initData.
 */
package cn.torsaza.golfmaster.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.Result;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.pay.adapter.PayAdapter;
import cn.torsaza.golfmaster.pay.model.PayModel;
import cn.torsaza.golfmaster.pay.view.AliPayDialog;
import cn.torsaza.golfmaster.pay.view.UnionPayDialog;
import cn.torsaza.golfmaster.pay.view.WalletPayDialog;
import cn.torsaza.golfmaster.pay.view.WechatPayDialog;
import cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity;
import cn.torsaza.golfmaster.shop.bean.PayMethodBean;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tourism.activity.TourismPayActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.wxapi.WXPayEntryActivity;
import cn.master.util.utils.StringUtil;
import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class PayFragment extends Fragment implements OnSucceedListener, OnFailedListener, AdapterView.OnItemClickListener {

    // 充值
    public static final String PAY_METHODS_RECHARGE = "recharge";
    // 报名订单
    public static final String PAY_METHODS_BOOKING = "booking_order";
    // 商户订单
    public static final String PAY_METHODS_SHOP = "shop_v2_order";
    // 旅游
    public static final String PAY_METHODS_TOURISM = "tourism_travel_order";
    // 传递支付类型
    public static final String INTENT_PAY_METHOD = "pay_method";
    /**
     * Intent extra keys read in initData and reused when forwarding uuid and price to the success
     * screens.
     */
    public static final String INTENT_PRICE = "price";
    public static final String INTENT_UUID = "uuid";
    /**
     * Tag given to methodHandler. onSucceed and onFailed compare against the literal "methods", so
     * the two must stay equal.
     */
    private static final String TAG_METHODS = "methods";

    /**
     * mHandler only acts on messages whose what equals this value, and it expects msg.obj to be
     * the raw result String.
     */
    public static final int SDK_PAY_FLAG = 1;
    private boolean canAppPay;
    private StillListView listView;
    /**
     * Order type, expected to be one of the PAY_METHODS_* values. It selects the branch taken in
     * every success path and the category sent when fetching methods.
     */
    private String pay_method;
    private String price;
    private String uuid;
    private PayAdapter adapter;
    /**
     * Both network callbacks dismiss this first when it is set and showing, so it never stays up
     * after a response arrives.
     */
    private Dialog dialog;
    private ResponseHandler methodHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's layout params but without attaching, since the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.pay_fragment, container, false);
    }


    /**
     * Runs after onCreateView, so getView() is non-null and the host intent is readable. initView
     * must run before initData, because initData sets the adapter on listView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
    }

    private void initView(View view) {
        listView = (StillListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    /**
     * Values come from intent extras first. If the intent carries a data URI with a non-empty uuid
     * query parameter, that uuid replaces the extra, and so do any non-empty pay_method or price
     * parameters, each passed through StringUtil.decode. For example, a URI with uuid and price
     * but no pay_method keeps pay_method from the extra. Without a uuid parameter, the URI is
     * ignored entirely.
     */
    private void initData() {
        methodHandler = new ResponseHandler(TAG_METHODS);
        methodHandler.setOnSucceedListener(this);
        methodHandler.setOnFailedListener(this);
        pay_method = getActivity().getIntent().getStringExtra(INTENT_PAY_METHOD);
        uuid = getActivity().getIntent().getStringExtra(INTENT_UUID);
        price = getActivity().getIntent().getStringExtra(INTENT_PRICE);
        if (getActivity().getIntent().getData() != null && !StringUtil.isNullOrEmpty(getActivity().getIntent().getData().getQueryParameter("uuid"))) {
            uuid = getActivity().getIntent().getData().getQueryParameter("uuid");
            uuid = StringUtil.decode(uuid, 8);
            if (!StringUtil.isNullOrEmpty(getActivity().getIntent().getData().getQueryParameter("pay_method"))) {
                pay_method = StringUtil.decode(getActivity().getIntent().getData().getQueryParameter("pay_method"), 8);
            }
            if (!StringUtil.isNullOrEmpty(getActivity().getIntent().getData().getQueryParameter("price"))) {
                price = StringUtil.decode(getActivity().getIntent().getData().getQueryParameter("price"), 8);
            }
        }
        // These three entries all show the same price, so the list is usable before the server
        // replies. onSucceed replaces them wholesale, and only that server list can bring in
        // wallet_pay, which onItemClick also handles.
        ArrayList<PayMethodBean> datas = new ArrayList<>();
        PayMethodBean bean0 = new PayMethodBean();
        bean0.setName("ali_pay");
        bean0.setDiscount_price(price);
        datas.add(bean0);
        PayMethodBean bean = new PayMethodBean();
        bean.setName("wechat_pay");
        bean.setDiscount_price(price);
        datas.add(bean);
        PayMethodBean bean2 = new PayMethodBean();
        bean2.setName("union_pay");
        bean2.setDiscount_price(price);
        datas.add(bean2);
        adapter = new PayAdapter(datas);
        listView.setAdapter(adapter);
    }


    /**
     * Runs on every resume, including the return from the wechat payment flow. Either it consumes
     * a completed wechat payment, or it refetches the method list; it never does both in the same
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map;
        if (WXPayEntryActivity.weixinPaySuccessed) {
            // Cleared before routing, because the flag is static and shared: otherwise a later
            // resume of any pay screen would repeat the success handling.
            WXPayEntryActivity.weixinPaySuccessed = false;
            map = new HashMap<>();
            map.put("pay_platform", "微信");
            switch (pay_method) {
                case PayFragment.PAY_METHODS_SHOP:
                    MobclickAgent.onEvent(getActivity(), "booking_pay_success", map);
                    Intent intent3 = new Intent(getActivity(), PaySuccessedActivity.class);
                    intent3.putExtra(INTENT_UUID, uuid);
                    intent3.putExtra(INTENT_PRICE, price);
                    startActivity(intent3);
                    getActivity().finish();
                    break;
                // Recharge keeps this screen open and asks the host to reload order info. This
                // happens only when the host is a PayActivity; other hosts do nothing here.
                case PayFragment.PAY_METHODS_RECHARGE:
                    if (getActivity() instanceof PayActivity) {
                        ((PayActivity) getActivity()).obtainOrderInfo(uuid);
                    }
                    break;
                case PayFragment.PAY_METHODS_BOOKING:
                    MobclickAgent.onEvent(getActivity(), "booking_pay_success", map);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case PayFragment.PAY_METHODS_TOURISM:
                    MobclickAgent.onEvent(getActivity(), "tourism_pay_successed", map);
                    Intent intent1 = new Intent(getActivity(), TourismPayActivity.class);
                    intent1.putExtra("title", "支付成功");
                    intent1.putExtra("status", "pay_suceed");
                    intent1.putExtra(INTENT_UUID, uuid);
                    startActivity(intent1);
                    getActivity().finish();
                    break;
            }
            // Logged for every completed wechat payment, including recharge and any pay_method
            // value that matches no case.
            MobclickAgent.onEvent(getActivity(), "checkstand_successed");

        } else {
            // Skipped after a wechat success, so the list is not refreshed on that resume.
            PayModel.obtainPayMethods(methodHandler, pay_method, uuid);
        }
    }

    /**
     * For the methods request, it shows the server's tips when the response is a Wrapper and a
     * generic server-error string otherwise. Other tags only get the dialog dismissal.
     */
    @Override
    public void onFailed(String tag, int resultCode, Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (tag.equals("methods")) {
            if (data != null && data instanceof Wrapper) {
                ToastUtil.show(((Wrapper) data).getTips());
            } else {
                ToastUtil.show(getString(R.string.servererrortips));
            }
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (tag.equals("methods")) {
            // 设置支付列表
            ArrayList<PayMethodBean> beans = (ArrayList<PayMethodBean>) data;
            adapter.setDatas(beans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the bean from the adapter rather than from a stored list, so it matches whatever
     * onSucceed last set. A name outside the four cases opens no dialog but still logs the events,
     * with an empty platform map.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof PayMethodBean) {
            PayMethodBean bean = (PayMethodBean) object;
            Map<String, String> map = new HashMap<>();
            switch (bean.getName()) {
                case "wallet_pay":
                    map.put("pay_platform", "零钱");
                    // Only the wallet dialog receives the price, and only the ali_pay dialog
                    // receives mHandler for its result. The wechat and union dialogs get no
                    // callback here; the wechat outcome is checked in onResume through
                    // WXPayEntryActivity.weixinPaySuccessed.
                    new WalletPayDialog(getActivity()).setData(pay_method, uuid, price);
                    break;
                case "ali_pay":
                    map.put("pay_platform", "支付宝");
                    new AliPayDialog(getActivity()).setData(pay_method, uuid, mHandler);
                    break;
                case "wechat_pay":
                    map.put("pay_platform", "微信");
                    new WechatPayDialog(getActivity()).setData(pay_method, uuid);
                    break;
                case "union_pay":
                    map.put("pay_platform", "银联");
                    new UnionPayDialog(getActivity()).setData(pay_method, uuid);
                    break;
            }
            // Only booking orders log the confirm event with the chosen platform. Shop, recharge
            // and tourism log nothing in this switch.
            switch (pay_method) {
                case PayFragment.PAY_METHODS_BOOKING:
                    MobclickAgent.onEvent(getActivity(), "booking_pay_sure", map);
                    break;
                case PayFragment.PAY_METHODS_SHOP:
                    break;
                case PayFragment.PAY_METHODS_RECHARGE:
                    break;
            }
            MobclickAgent.onEvent(getActivity(), "checkstand_payMethod");

        }
    }

    /**
     * Built with the no-argument constructor while the fragment is created on the main thread, so
     * it binds to that thread's Looper. handleMessage therefore runs on the UI thread, where it
     * can show toasts and start activities.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // Result parses the raw string from msg.obj, and only its resultStatus is
                    // used.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.pay_for_success));
                        // 成功的话给友盟统计
                        Map<String, String> map = new HashMap<>();
                        map.put("pay_platform", "支付宝");

                        // Routes like onResume's wechat branch, except that shop orders log
                        // "shop_pay_success" here where onResume logs "booking_pay_success".
                        switch (pay_method) {
                            case PayFragment.PAY_METHODS_BOOKING:
                                MobclickAgent.onEvent(getActivity(), "booking_pay_success", map);
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                                break;
                            case PayFragment.PAY_METHODS_RECHARGE:
                                if (getActivity() instanceof PayActivity) {
                                    ((PayActivity) getActivity()).obtainOrderInfo(uuid);
                                }
                                break;
                            case PayFragment.PAY_METHODS_SHOP:
                                MobclickAgent.onEvent(getActivity(), "shop_pay_success", map);
                                Intent intent2 = new Intent(getActivity(), PaySuccessedActivity.class);
                                intent2.putExtra(INTENT_UUID, uuid);
                                intent2.putExtra(INTENT_PRICE, price);
                                startActivity(intent2);
                                getActivity().finish();
                                break;
                            case PayFragment.PAY_METHODS_TOURISM:
                                MobclickAgent.onEvent(getActivity(), "tourism_pay_successed", map);
                                Intent intent3 = new Intent(getActivity(), TourismPayActivity.class);
                                intent3.putExtra("title", "支付成功");
                                intent3.putExtra("status", "pay_suceed");
                                intent3.putExtra(INTENT_UUID, uuid);
                                startActivity(intent3);
                                getActivity().finish();
                                break;
                        }
                        MobclickAgent.onEvent(getActivity(), "checkstand_successed");
                    } else {
                        // “8000”代表支付结果等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.pay_as_a_result_confirmed));
                            // 成功的话给友盟统计
                            Map<String, String> map = new HashMap<>();
                            map.put("pay_platform", "支付宝");
                            switch (pay_method) {
                                case PayFragment.PAY_METHODS_BOOKING:
                                    MobclickAgent.onEvent(getActivity(), "booking_pay_success", map);
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                    break;
                                case PayFragment.PAY_METHODS_RECHARGE:
                                    if (getActivity() instanceof PayActivity) {
                                        ((PayActivity) getActivity()).obtainOrderInfo(uuid);
                                    }
                                    break;
                                case PayFragment.PAY_METHODS_SHOP:
                                    MobclickAgent.onEvent(getActivity(), "shop_pay_success", map);
                                    Intent intent2 = new Intent(getActivity(), PaySuccessedActivity.class);
                                    intent2.putExtra(INTENT_UUID, uuid);
                                    intent2.putExtra(INTENT_PRICE, price);
                                    startActivity(intent2);
                                    getActivity().finish();
                                    break;
                                case PayFragment.PAY_METHODS_TOURISM:
                                    MobclickAgent.onEvent(getActivity(), "tourism_pay_successed", map);
                                    Intent intent3 = new Intent(getActivity(), TourismPayActivity.class);
                                    intent3.putExtra("title", "支付成功");
                                    intent3.putExtra("status", "pay_suceed");
                                    intent3.putExtra(INTENT_UUID, uuid);
                                    startActivity(intent3);
                                    getActivity().finish();
                                    break;
                            }
                            MobclickAgent.onEvent(getActivity(), "checkstand_successed");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.showTips(R.drawable.tips_error, getString(R.string.pay_for_failure));
                        }
                    }
                    break;
                }
            }
        }
    };
}
