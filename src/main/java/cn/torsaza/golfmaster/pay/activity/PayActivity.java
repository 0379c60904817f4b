/*
 * Checkout screen: it reads a payment category, an order uuid, a price and an optional activity
 * uuid from intent extras or from Base64 URL-safe deep-link query parameters, fetches the payment
 * methods the server allows for that order, and shows a category-specific summary above the method
 * list. Tapping a method starts the wallet, WeChat, Alipay or UnionPay flow, each sharing the
 * fields pay_method, uuid and price. Payment results come back by four routes: a wallet dialog
 * callback, mHandler messages from the Alipay dialog, onNewIntent for WeChat, and a pay_result
 * extra in onActivityResult. All of these end in paySuccessedCallBack, which routes onward by
 * category.
 */
package cn.torsaza.golfmaster.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.beans.EventCode;
import cn.torsaza.golfmaster.booking.util.Result;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.adapter.PayAdapter;
import cn.torsaza.golfmaster.pay.bean.RechargeShow;
import cn.torsaza.golfmaster.pay.dialog.PaySuccessDialog;
import cn.torsaza.golfmaster.pay.view.AliPayDialog;
import cn.torsaza.golfmaster.pay.view.PayPasswordWindow;
import cn.torsaza.golfmaster.pay.view.UnionPayDialog;
import cn.torsaza.golfmaster.pay.view.WalletPayDialog;
import cn.torsaza.golfmaster.pay.view.WechatPayDialog;
import cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity;
import cn.torsaza.golfmaster.shop.activity.ShowShopOrderDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.PayMethodBean;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tourism.activity.TourismOrderDetailsActivity;
import cn.torsaza.golfmaster.tourism.activity.TourismPayActivity;
import cn.torsaza.golfmaster.user.activity.AccountActivity;
import cn.torsaza.golfmaster.user.activity.AccountInformationActivity;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.request.UserINfoRequestModel2;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ZeroUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends StatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra keys; INTENT_UUID and INTENT_PRICE are also used when forwarding the order to
     * result and detail screens.
     */
    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_COURSE_NAME = "course_name";
    public static final String INTENT_PRICE = "price";
    /**
     * Category values are sent as the "category" query parameter of the pay-method request and
     * select the branch in every category switch below.
     */
    public static final String PAY_CATEGORY_BOOKING = "booking_order";
    public static final String PAY_CATEGORY_RECHARGE = "recharge";
    public static final String PAY_CATEGORY_REGISTRATION = "registration_order";
    public static final String PAY_CATEGORY_SHOP = "shop_v2_order";
    public static final String PAY_CATEGORY_TOURISM = "tourism_travel_order";

    /**
     * Carries one of the PAY_CATEGORY_* values; initData stores it in pay_method, and a deep-link
     * "category" parameter replaces it.
     */
    public static final String INTENT_PAY_METHOD = "pay_method";
    // 跳接商城
    private TextView tv_shop_price, tv_order_details;
    private ImageView image_shop_triangle;
    private LinearLayout layout_shop;
    // 跳接预定
    private TextView tv_course_name, tv_booking_price;
    private RelativeLayout layout_booking;
    // 支付方式
    private StillListView listView;
    private PayAdapter adapter;
    /**
     * Holds the last method list from the server; onSuccess uses its non-null state to ignore
     * cached responses once a list has been shown.
     */
    private ArrayList<PayMethodBean> payMethodBeanArrayList;
    private LoadView loadView;
    private LinearLayout layout;
    private TextView tv_explain;
    // 订单列表按钮
    private Button btn_right;
    // 请求数据
    private String pay_method, uuid, price, activity_uuid;
    /**
     * Progress dialog that onResume shows for a background refresh; refreshData's onFinish
     * dismisses it, and it stays null until the first resume refresh.
     */
    private Dialog dialog;

    /**
     * initView must run before initData, because initData sets the status of loadView and starts
     * the request whose callbacks use the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        initView();
        initData();
    }

    /**
     * Only looks up views and wires listeners; the visibility of the shop and booking panels is
     * decided later, once the method list arrives.
     */
    private void initView() {
        // 跳转订单列表的按钮
        btn_right = findViewById(R.id.btn_right);
        // 商城
        tv_shop_price = findViewById(R.id.tv_shop_price);
        tv_order_details = findViewById(R.id.tv_order_details);
        image_shop_triangle = findViewById(R.id.image_shop_triangle);
        layout_shop = findViewById(R.id.layout_shop);
        // 预定
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_booking_price = findViewById(R.id.tv_booking_price);
        layout_booking = findViewById(R.id.layout_booking);
        // 支付方式
        layout = findViewById(R.id.layout);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        loadView = findViewById(R.id.loadView);
        // Retry after a failed load: it shows the loading state again and repeats the same request
        // with the current pay_method and uuid.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refreshData();
            }
        });
        // The method list container is visible only in the successed state, so loading and error
        // screens hide a list that could be stale.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        layout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        tv_explain = findViewById(R.id.tv_explain);
    }

    /**
     * Requests the available pay methods for the current user, category and order, tagged with
     * this activity so onStop can cancel it. On success it fills the summary panel and the list;
     * on error it shows a toast and falls back to the error view only when nothing has loaded yet.
     */
    private void refreshData() {
        OkGo.<BaseResponse<ArrayList<PayMethodBean>>>get(NetworkConstant.API_URL + "/v10/property/payments/avable_pay_methods")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("category", pay_method)
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<PayMethodBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<PayMethodBean>>> response) {

                        // A cached response is ignored once a list is already shown, so a newer
                        // list on screen is not replaced by older cached data.
                        if (response.isFromCache()) {
                            if (payMethodBeanArrayList != null) {
                                return;
                            }
                        }


                        // Setting successed first makes the status listener show the list
                        // container before the adapter is attached.
                        loadView.setStatus(LoadView.Status.successed);
                        payMethodBeanArrayList = response.body().data;
                        // The first entry's amount replaces the intent price only when it parses
                        // above zero; for example "128.5" becomes the shown price, while "0" or an
                        // empty string keeps the price from the intent extra.
                        String amount = payMethodBeanArrayList.get(0).getAmount();
                        if (!TextUtils.isEmpty(amount) && Double.valueOf(amount) > 0) {
                            price = amount;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("page", getPageName());
                        // A null category falls through to the default branch, which shows the
                        // shop panel without the order-detail link, the arrow or the order-list
                        // button.
                        switch (pay_method == null ? "" : pay_method) {
                            // 商城
                            case PAY_CATEGORY_SHOP:
                                MobclickAgent.onEventValue(PayActivity.this, "shop", map, 1);
                                layout_booking.setVisibility(View.GONE);
                                layout_shop.setVisibility(View.VISIBLE);
                                tv_shop_price.setText("¥" + ZeroUtils.ObtainZero(price));
                                break;
                            // 充值跳接商城
                            case PAY_CATEGORY_RECHARGE:
                                // Recharge reuses the shop panel but disables it and hides the
                                // detail link, because there is no shop order to open.
                                layout_booking.setVisibility(View.GONE);
                                layout_shop.setVisibility(View.VISIBLE);
                                tv_shop_price.setText("¥" + ZeroUtils.ObtainZero(price));
                                tv_order_details.setVisibility(View.GONE);
                                image_shop_triangle.setVisibility(View.GONE);
                                btn_right.setVisibility(View.GONE);
                                layout_shop.setEnabled(false);
                                break;
                            // 预定
                            case PAY_CATEGORY_BOOKING:
                                MobclickAgent.onEventValue(PayActivity.this, "booking", map, 1);
                                layout_booking.setVisibility(View.VISIBLE);
                                layout_shop.setVisibility(View.GONE);
                                btn_right.setVisibility(View.GONE);
                                tv_booking_price.setText("¥" + FormatUtil.obtainShopPriceFormat(price));
                                tv_course_name.setText(getIntent().getStringExtra(INTENT_COURSE_NAME));
                                break;
                            case PAY_CATEGORY_TOURISM:
                                MobclickAgent.onEventValue(PayActivity.this, "tourism_checkstand", map, 1);
                                layout_booking.setVisibility(View.GONE);
                                layout_shop.setVisibility(View.VISIBLE);
                                btn_right.setVisibility(View.GONE);
                                tv_order_details.setVisibility(View.GONE);
                                image_shop_triangle.setVisibility(View.GONE);
                                tv_shop_price.setText("¥" + ZeroUtils.ObtainZero(price));
                                layout_shop.setEnabled(false);
                                break;
                            // 赛事统一使用商城的UI
                            case PAY_CATEGORY_REGISTRATION:
                            // Registration and unknown categories share this layout: shop-style
                            // price, no detail link, and a disabled panel.
                            default:
                                layout_booking.setVisibility(View.GONE);
                                layout_shop.setVisibility(View.VISIBLE);
                                tv_shop_price.setText("¥" + ZeroUtils.ObtainZero(price));
                                tv_order_details.setVisibility(View.GONE);
                                image_shop_triangle.setVisibility(View.GONE);
                                btn_right.setVisibility(View.GONE);
                                layout_shop.setEnabled(false);
                                break;
                        }
                        // A new adapter is built on each refresh, so a refresh from onResume fully
                        // replaces the earlier list.
                        adapter = new PayAdapter(payMethodBeanArrayList);
                        listView.setAdapter(adapter);
                        // Only the first wallet_pay entry supplies the explanatory text; if there
                        // is no wallet entry, tv_explain keeps its earlier text.
                        for (PayMethodBean payMethodBean : payMethodBeanArrayList) {
                            if ("wallet_pay".equals(payMethodBean.getName())) {
                                tv_explain.setText(payMethodBean.getExplain());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(PayActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The server message is preferred; the generic server-error string covers
                        // an empty message.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // During a background refresh the list already shown stays visible and
                        // only the toast reports the failure.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 关闭刷新时显示的进度框
                        if (dialog != null && dialog.isShowing()) {
                            // Runs after both success and error, so a progress dialog opened in
                            // onResume is closed whichever way the request ends.
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Handles the order-list button, the back button and the shop summary panel, matched by view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right) {
            // 跳转订单页面
            Intent intent = new Intent(PayActivity.this, ShopOrderListActivity.class);
            intent.putExtra("type", OrderListStatus.all);
            startActivity(intent);
        } else if (id == R.id.image_back) {
            // 确认是否放弃支付
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PayActivity.this);
            // Confirm keeps the user on this screen; cancel abandons payment and leaves the
            // screen.
            sweetAlertDialog.setTitleText(getString(R.string.confirm_that_you_want_to_give_up_payment))
                    .setCancelText(getString(R.string.abandon_payment))
                    .setConfirmText(getString(R.string.continue_to_pay))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Abandoning a shop order opens the waiting-to-pay order list, and a
                            // tourism order reopens its detail page; the other categories just
                            // close.
                            switch (pay_method == null ? "" : pay_method) {
                                case PAY_CATEGORY_SHOP:
                                    Intent intent = new Intent(PayActivity.this, ShopOrderListActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("type", OrderListStatus.waiting_to_pay);
                                    startActivity(intent);
                                    break;
                                case PAY_CATEGORY_TOURISM:
                                    Intent intent1 = new Intent(PayActivity.this, TourismOrderDetailsActivity.class);
                                    intent1.putExtra(INTENT_UUID, getIntent().getStringExtra(INTENT_UUID));
                                    startActivity(intent1);
                                    break;
                            }
                            // Runs after either navigation and also for categories with no branch,
                            // so the checkout is closed in every abandon case.
                            finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        } else if (id == R.id.layout_shop) {
            // 跳转到商城订单详情
            Intent intent1 = new Intent(PayActivity.this, ShowShopOrderDetailsActivity.class);
            // Opens the shop order the current uuid refers to, which may have come from the deep
            // link rather than the extra.
            intent1.putExtra("uuid", uuid);
            startActivity(intent1);
        }
    }

    /**
     * Handles returns from the top-up result screen, the account settings screen, and payment
     * screens that report through a pay_result extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the top-up result screen closes, this screen also returns RESULT_OK and closes,
        // whatever that screen's own result code was.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(Top_upSuccessedActivity.class)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Nothing more is done here after account settings; the onResume that follows reloads the
        // method list, which refreshes the wallet password state.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(AccountInformationActivity.class)) {
            return;
        }
        // Results with no data or no pay_result extra are ignored, so backing out of other screens
        // shows nothing.
        if (data == null) {
            return;
        }
        String status = data.getExtras().getString("pay_result");
        if (status == null) {
            return;
        }
        // The match ignores case; a "success" result is reported with the UnionPay platform label,
        // while "cancel" shows no dialog.
        if (status.equalsIgnoreCase("success")) {
            getString(R.string.pay_for_success);
            paySuccessedCallBack(PAY_PLATFORMS[3]);
        } else if (status.equalsIgnoreCase("fail")) {
            String pay_failed = getString(R.string.pay_for_failure);
            SweetAlertDialog dialog = new SweetAlertDialog(this);
            dialog.setTitleText(pay_failed)
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .showCancelButton(false)
                    .show();
        } else if (status.equalsIgnoreCase("cancel")) {
            getString(R.string.user_cancelled_the_payment);
        }
    }

    /**
     * Deep-link query values override the extras: uuid, category and activity_uuid arrive Base64
     * URL-safe encoded and are decoded before use.
     */
    private void initData() {
        pay_method = getIntent().getStringExtra(INTENT_PAY_METHOD);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        price = getIntent().getStringExtra(INTENT_PRICE);
        activity_uuid = getIntent().getStringExtra("activity_uuid");
        // The deep-link branch runs only when the uri has a non-empty uuid; without one, category
        // and activity_uuid are also taken from the extras.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            uuid = getIntent().getData().getQueryParameter("uuid");
            uuid = StringUtil.decode(uuid, Base64.URL_SAFE);
            if (!StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("category"))) {
                pay_method = StringUtil.decode(getIntent().getData().getQueryParameter("category"), Base64.URL_SAFE);
            }
            // The uri's activity_uuid replaces the extra even when it is absent, so it becomes
            // null on a deep link that does not carry it.
            activity_uuid = getIntent().getData().getQueryParameter("activity_uuid");
            if (!TextUtils.isEmpty(activity_uuid)) {
                activity_uuid = StringUtil.decode(activity_uuid, Base64.URL_SAFE);
            }
        }
        // The first load goes through the full-screen loading state; later reloads from onResume
        // use the progress dialog instead.
        loadView.setStatus(LoadView.Status.loading);
        refreshData();
    }

    /**
     * Reloads the method list each time the screen comes back after a successful first load, so
     * balances and password state are current after top-up or settings screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onNewIntent sets this extra after a WeChat success, so the resume that follows skips
        // reloading while the success flow navigates away.
        if (getIntent().getBooleanExtra("pay_result", false)) {
            return;
        }
        // Only the successed state triggers a reload; during the initial load or after an error,
        // the request from initData or the retry button is left to finish on its own.
        switch (loadView.getStatus()) {
            case successed:
                dialog = DialogUtil.createProgressDialog(this);
                dialog.show();
                refreshData();
                break;
        }
    }

    /**
     * Common success path for every payment route; payMethod is the platform label used for
     * analytics only, while routing depends on the category in pay_method.
     */
    private void paySuccessedCallBack(final String payMethod) {
        // A deep link carrying a url parameter takes priority and returns to the activities web
        // page, skipping category routing and the checkstand_successed event.
        if (callBackForActivities()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pay_platform", payMethod);
        // Booking returns RESULT_OK to the caller, shop and tourism open their own success
        // screens, and recharge waits for the top-up screen's result before closing.
        switch (pay_method == null ? "" : pay_method) {
            case PAY_CATEGORY_BOOKING:
                MobclickAgent.onEvent(PayActivity.this, "booking_pay_success", map);
                setResult(RESULT_OK);
                finish();
                break;
            case PAY_CATEGORY_SHOP:
                MobclickAgent.onEvent(PayActivity.this, "booking_pay_success", map);
                Intent intent = new Intent(this, PaySuccessedActivity.class);
                intent.putExtra(INTENT_UUID, uuid);
                intent.putExtra(INTENT_PRICE, price);
                startActivity(intent);
                finish();
                break;
            case PAY_CATEGORY_RECHARGE:
                // Recharge is the only branch that does not call finish here; onActivityResult
                // closes this screen once the top-up result screen returns.
                Intent intent1 = new Intent(PayActivity.this, Top_upSuccessedActivity.class);
                intent1.putExtra(INTENT_PRICE, price);
                // The extras of this screen's intent are copied after the price, so an
                // INTENT_PRICE extra already on that intent takes the place of the refreshed
                // price.
                intent1.putExtras(getIntent());
                startActivityForResult(intent1, RequestCodeUtil.getInstance().obtainRequestCode(Top_upSuccessedActivity.class));
                break;
            case PAY_CATEGORY_TOURISM: {
                MobclickAgent.onEvent(this, "tourism_pay_successed", map);
                Intent intent2 = new Intent(PayActivity.this, TourismPayActivity.class);
                intent2.putExtra("title", "支付成功");
                intent2.putExtra("status", "pay_suceed");
                intent2.putExtra(INTENT_UUID, uuid);
                startActivity(intent2);
                finish();
                break;
            }

        }
        // Logged for every category except when the deep-link return has already taken over.
        MobclickAgent.onEvent(PayActivity.this, "checkstand_successed", map);
    }

    /**
     * Starts the flow for the tapped method and logs which platform was chosen; items that are not
     * PayMethodBean are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof PayMethodBean) {
            PayMethodBean payMethodBean = (PayMethodBean) object;
            Map<String, String> map = new HashMap<>();
            // Wallet sets its own platform label inside walletPay, and only when it actually
            // proceeds, so the map can still be empty when the events below are logged.
            switch (payMethodBean.getName()) {
                // 余额支付
                case "wallet_pay":
                    walletPay(payMethodBean, map);
                    break;
                // 微信支付
                case "wechat_pay":
                    map.put("pay_platform", PAY_PLATFORMS[1]);
                    new WechatPayDialog(PayActivity.this).setData(pay_method, uuid);
                    break;
                // 支付宝支付
                case "ali_pay":
                    map.put("pay_platform", PAY_PLATFORMS[2]);
                    new AliPayDialog(PayActivity.this)
                            .setData(pay_method, uuid, mHandler);
                    break;
                // 银联支付
                case "union_pay":
                    map.put("pay_platform", PAY_PLATFORMS[3]);
                    // UnionPay needs a runtime permission first; the dialog is opened from
                    // onPermissionGranted, and nothing happens if the permission is refused.
                    PermissionUtils.requestPermission(PayActivity.this, 2, this);
                    break;
            }
            // The booking category gets an extra confirmation event in addition to the generic
            // checkstand event.
            switch (pay_method == null ? "" : pay_method) {
                case PAY_CATEGORY_BOOKING:
                    MobclickAgent.onEvent(PayActivity.this, "booking_pay_sure", map);
                    break;
            }
            MobclickAgent.onEvent(PayActivity.this, "checkstand_payMethod", map);
        }
    }

    /**
     * Analytics labels for wallet, WeChat, Alipay and UnionPay in that order; onNewIntent also
     * compares the WeChat label with the pay_platform extra.
     */
    private static final String PAY_PLATFORMS[] = {"余额", "微信", "支付宝", "银联"};
    /**
     * The what value that mHandler accepts as an Alipay result message.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Uses the balance only when it covers the price. A user with a payment password is asked for
     * it; a user without one can set one or pay without it. When the balance is short, the user
     * can top up through AccountActivity.
     */
    private void walletPay(PayMethodBean payMethodBean, final Map<String, String> map) {
        if (canPayByBalance(payMethodBean)) {
            // With a payment code set, the password window collects it and passwordVerify submits
            // the payment.
            if (payMethodBean.isHas_payment_code()) {
                map.put("pay_platform", PAY_PLATFORMS[0]);
                passwordVerify();
            } else {
                // Without a password, cancel ("继续支付") pays straight away with a null password, and
                // confirm opens account settings to create one first.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PayActivity.this);
                sweetAlertDialog.setTitleText(getString(R.string.tips))
                        .setContentText("为了您的余额账户安全，请先设置余额支付密码。")
                        .setCancelText("继续支付")
                        .setConfirmText("前去设置")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                map.put("pay_platform", PAY_PLATFORMS[0]);
                                // Any failure is left to the dialog's own handling, since failed
                                // returns false here.
                                WalletPayDialog walletPayDialog = new WalletPayDialog(PayActivity.this);
                                walletPayDialog.setData(pay_method, uuid, null)
                                        .setRequest(new WalletPayDialog.Request() {
                                            @Override
                                            public void success() {
                                                paySuccessedCallBack(PAY_PLATFORMS[0]);
                                            }

                                            @Override
                                            public boolean failed(String msg, int code, Object object) {
                                                return false;
                                            }
                                        });

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Back from settings, onActivityResult does nothing and onResume
                                // reloads the list, so has_payment_code reflects the new password.
                                Intent intent2 = new Intent(PayActivity.this, AccountInformationActivity.class);
                                intent2.putExtra("isMiddlePage", true);
                                startActivityForResult(intent2, RequestCodeUtil.getInstance().obtainRequestCode(AccountInformationActivity.class));
                            }
                        })
                        .show();
            }
        } else {
            // Cancel returns to the method list; confirm opens top-up with the full order context
            // so payment can continue after recharge.
            SweetAlertDialog dialog = new SweetAlertDialog(PayActivity.this);
            dialog.setTitleText(getString(R.string.tips))
                    .setContentText(getString(R.string.After_the_balance_is_insufficient_prepaid_phone_to_use_again))
                    .setCancelText(getString(R.string.choose_other))
                    .setConfirmText(getString(R.string.prepaid_phone_immediately))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            EventCode.event_code = 1;
                            sweetAlertDialog.dismiss();
                            Intent intent = new Intent(PayActivity.this, AccountActivity.class);
                            // The explicit extras are set after the copied ones, so the current
                            // pay_method, uuid, price and activity_uuid override any stale intent
                            // values.
                            intent.putExtras(getIntent());
                            intent.putExtra(INTENT_PAY_METHOD, pay_method);
                            intent.putExtra(INTENT_UUID, uuid);
                            intent.putExtra(INTENT_PRICE, price);
                            intent.putExtra("activity_uuid", activity_uuid);
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AccountActivity.class));
                        }
                    })
                    .show();
        }
    }

    /**
     * Compares the payable amount with the wallet balance; a non-empty discount price takes
     * precedence over the full amount.
     */
    private boolean canPayByBalance(PayMethodBean payMethodBean) {
        // Missing amount or balance is treated as not payable, which leads to the top-up prompt.
        if (TextUtils.isEmpty(payMethodBean.getAmount()) || TextUtils.isEmpty(payMethodBean.getBalance())) {
            return false;
        }
        try {
            // For example, amount "200", discount "180" and balance "190" gives 180 <= 190, so
            // payable; if the discount text does not parse, the full amount is compared instead.
            if (!TextUtils.isEmpty(payMethodBean.getDiscount_price())) {
                return Double.valueOf(payMethodBean.getDiscount_price()) <= Double.valueOf(payMethodBean.getBalance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a discount, amount "200" against balance "190" gives false, which leads to the
        // top-up prompt.
        try {
            return Double.valueOf(payMethodBean.getAmount()) <= Double.valueOf(payMethodBean.getBalance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the password window at the bottom of the content view; each entered password is
     * submitted to WalletPayDialog, and the window is closed on both success and failure.
     */
    private void passwordVerify() {
        PayPasswordWindow passwordWindow = new PayPasswordWindow(this, new PayPasswordWindow.OnPasswordCallBack() {
            @Override
            public void callBack(final PayPasswordWindow window, String password) {
                // A new WalletPayDialog is created for each attempt, so a retry after a wrong
                // password starts a new request.
                WalletPayDialog walletPayDialog = new WalletPayDialog(PayActivity.this);
                walletPayDialog.setData(pay_method, uuid, password)
                        .setRequest(new WalletPayDialog.Request() {
                            @Override
                            public void success() {
                                window.dismiss();
                                paySuccessedCallBack(PAY_PLATFORMS[0]);
                            }

                            @Override
                            public boolean failed(String msg, int code, Object object) {
                                window.dismiss();
                                // Only codes 400 and 405 with a String payload get the custom
                                // dialog, both offering "忘记密码" to reset the password in account
                                // settings.
                                if ((code == 400 || code == 405) && object instanceof String) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PayActivity.this)
                                            .setTitleText(getString(R.string.tips))
                                            .setContentText((String) object)
                                            .setConfirmText("忘记密码")
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    Intent intent = new Intent(PayActivity.this, AccountInformationActivity.class);
                                                    intent.putExtra("isMiddlePage", true);
                                                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AccountInformationActivity.class));
                                                }
                                            });
                                    // Code 400 offers to retry, reopening the password window;
                                    // code 405 offers to choose another method and only closes the
                                    // dialog.
                                    if (code == 400) {
                                        sweetAlertDialog.setCancelText("重试");
                                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                passwordVerify();
                                            }
                                        });
                                    } else {
                                        sweetAlertDialog.setCancelText("其他方式支付");
                                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                    }
                                    sweetAlertDialog.show();
                                    // Returning true tells WalletPayDialog that this failure was
                                    // handled here; false leaves other codes to the dialog.
                                    return true;
                                }
                                return false;
                            }
                        });
            }
        });
        // The window is anchored to the activity's root content view so it covers the bottom of
        // the screen.
        passwordWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives Alipay results from AliPayDialog; only SDK_PAY_FLAG messages are handled, with
     * msg.obj as the raw result string parsed by Result.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the 9000 status continues to paySuccessedCallBack; 8000 and every other
                    // status only show a toast and leave the user on the checkout.
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.pay_for_success));
                        paySuccessedCallBack(PAY_PLATFORMS[2]);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // 支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.pay_as_a_result_confirmed));

                        } else {
                            // 支付失败
                            ToastUtil.showTips(R.drawable.tips_error, getString(R.string.pay_for_failure));

                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Opens the UnionPay dialog for the current category and order; the request code is not
     * checked.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        new UnionPayDialog(PayActivity.this).setData(pay_method, uuid);
    }

    @Override
    public void onPermissionCancel(int requestCode) {

    }

    /**
     * Returns true when the deep link has a url parameter; the Base64 URL-safe decoded address
     * opens in ActivitiesActivity and the checkout closes.
     */
    private boolean callBackForActivities() {
        if (getIntent().getData() != null) {
            String url = getIntent().getData().getQueryParameter("url");
            if (url == null) {
                return false;
            }
            url = StringUtil.decode(url, Base64.URL_SAFE);
            Intent intent = new Intent(PayActivity.this, ActivitiesActivity.class);
            intent.putExtra("web_url", url);
            // CLEAR_TOP reuses an ActivitiesActivity already in the back stack and removes the
            // screens above it, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return false;

    }

    /**
     * 充值到账后显示充值结果（会员等级与金额），关闭后回到上一页
     */
    public void obtainOrderInfo(String uuid) {
        // The "recharge_show" tag names this request in the response callbacks; the uuid argument,
        // not the field, selects the order.
        ResponseHandler handler = new ResponseHandler("recharge_show");
        handler.setOnSucceedListener(new OnSucceedListener() {
            @Override
            public void onSucceed(String tag, boolean isCache, Object data) {
                if (data == null) {
                    ToastUtil.show(R.string.tip_data_error);
                    return;
                }
                // A null result only shows a data-error toast and leaves the checkout open.
                PaySuccessDialog paySuccessDialog = new PaySuccessDialog(PayActivity.this, (RechargeShow) data);
                // Closing the result dialog returns RESULT_OK and finishes, so the caller sees the
                // recharge as done only after the user has seen the result.
                paySuccessDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                paySuccessDialog.show();
            }
        });
        handler.setOnFailedListener(new OnFailedListener() {
            @Override
            public void onFailed(String tag, int code, Object data) {
                ToastUtil.show(R.string.servererrortips);
            }
        });
        // Uses the same stored user id and token as the pay-method request.
        new UserINfoRequestModel2().obtainRechargeShow(handler, uuid, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
    }

    /**
     * Name reported with analytics events, put into the page entry of the shop and booking events.
     */
    @Override
    public String getPageName() {
        return "收银台";
    }

    /**
     * 取消网络请求
     */
    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, which covers refreshData, so no
        // callback touches the views after the screen is hidden.
        super.onStop();
        // 取消网络请求
        OkGo.getInstance().cancelTag(PayActivity.this);
    }

    /**
     * WeChat results arrive as a new intent to this activity; intents from any other platform are
     * ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The result message is shown even on failure; on success the flag is stored on the
            // current intent before routing, so the following onResume does not reload the list.
            if (PAY_PLATFORMS[1].equals(intent.getStringExtra("pay_platform"))) {
                ToastUtil.show(intent.getStringExtra("pay_result_message"));
                boolean resultSuccess = intent.getBooleanExtra("pay_result", false);
                if (resultSuccess) {
                    getIntent().putExtra("pay_result", resultSuccess);
                    paySuccessedCallBack(PAY_PLATFORMS[1]);
                }
            }
        }
    }
}
