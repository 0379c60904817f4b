/*
 * Shows one golf booking order, loaded from the server by its order uuid, and lets the user act on
 * it: cancel it, pay for it, pick a coupon, rate the course, call the service hotline or start
 * navigation to the course. onCreate wires the views, and initData resolves the uuid and calls
 * refresh. Each successful refresh stores the response in orderDetailsBean and redraws the screen
 * through initViewData. Every action sends its own request and then calls refresh again. Those
 * actions share the loadingDialog field: callers create and show it, and each callback's onFinish
 * dismisses whichever dialog is current.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.booking.bean.EvaluateBean;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.booking.bean.SurePay;
import cn.torsaza.golfmaster.booking.view.CustomDigitalClock;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.user.activity.CouponsActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.StretchScrollView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the layout's buttons. It also receives location fixes
 * through refreshLocation. Most handlers read orderDetailsBean without a null check, so they
 * depend on at least one successful refresh having happened first.
 */
public class OrderDetailsActivity extends StatActivity implements View.OnClickListener,
        LocationUtil.RefreshLocationListener {
    /**
     * Intent extra key for the order uuid. initData overrides it with a "uuid" query parameter
     * when the launching intent carries a data URI.
     */
    public static final String INTENT_ORDER_UUID = "order_uuid";
    /**
     * A fixed request code for the evaluation screen. The other screens get their codes from
     * RequestCodeUtil, and onActivityResult tells the two kinds apart.
     */
    private static final int INTENT_REQUEST_CODE_FOR_COMMITEVALUATE = 0x1678;
    /**
     * Uuid of the order being shown. It is sent with every request and set again on each initData
     * call.
     */
    private String order_uuid;
    private View layout_remainTime;
    /**
     * Countdown for paying. It is only armed by initViewData when the order is payable with a
     * positive time limit, and when it runs out it triggers a reload.
     */
    private CustomDigitalClock remainTime;
    private TextView tv_address, tv_orderNO, tv_order_status, tv_playBussiness, tv_courseName,
            tv_playDate, tv_playWeek, tv_playTime, tv_pay, tv_tips;
    private StretchScrollView scrollView;
    /**
     * Last order loaded from the server. It is null until the first successful refresh, and later
     * refreshes replace it.
     */
    private OrderDetailsBean orderDetailsBean;
    private LinearLayout layout_player_infos,
            layout_amount, layout_bottom_bar;
    /**
     * Spinner shared by all requests. It is created fresh by whichever action starts a request,
     * and dismissed in onFinish only if it is still showing, so a stale or null dialog is
     * harmless.
     */
    private Dialog loadingDialog;
    private Button btn_orderStatus;
    /**
     * Covers the loading, empty and error states. Its status listener shows scrollView only in the
     * successed state.
     */
    private LoadView loadView;

    /**
     * Logs a "booking" analytics event, with value 1 and this page's name, after the views are
     * bound and the first load has started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        initData();

        Map map = new HashMap();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this,"booking",map,1);
    }

    /**
     * Binds views and registers three listeners. The countdown's end and the scroll view's stretch
     * gesture both show a spinner and reload the order. The retry button reruns initData.
     */
    private void initView() {
        layout_remainTime = findViewById(R.id.layout_remaintime);
        remainTime = (CustomDigitalClock) findViewById(R.id.remaintime);
        // When the payment window runs out, the order is fetched again so the screen reflects
        // whatever state the server now reports.
        remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
                loadingDialog = DialogUtil.createProgressDialog(OrderDetailsActivity.this);
                loadingDialog.show();
                refresh();
            }

            @Override
            public void refreshByIntervalTime() {

            }
        });
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        scrollView = (StretchScrollView) findViewById(R.id.scrollView);
        tv_orderNO = (TextView) findViewById(R.id.tv_order_no);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_playBussiness = (TextView) findViewById(R.id.tv_play_bussiness);
        tv_courseName = (TextView) findViewById(R.id.tv_course_name);
        tv_playDate = (TextView) findViewById(R.id.tv_play_date);
        tv_playWeek = (TextView) findViewById(R.id.tv_play_week);
        tv_playTime = (TextView) findViewById(R.id.tv_play_time);
        layout_player_infos = (LinearLayout) findViewById(R.id.layout_player_infos);
        tv_address = (TextView) findViewById(R.id.tv_address);
        layout_amount = (LinearLayout) findViewById(R.id.layout_amount);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        btn_orderStatus = (Button) findViewById(R.id.btn_orderStatus);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Any status other than successed hides the scroll view, so partial or stale content is
        // never shown under the loading or error overlay.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        scrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        scrollView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        scrollView.setOnFinish(new StretchScrollView.OnFinish() {
            @Override
            public void onFinish() {
                loadingDialog = DialogUtil.createProgressDialog(OrderDetailsActivity.this);
                loadingDialog.show();
                refresh();
            }
        });
        layout_bottom_bar = (LinearLayout) findViewById(R.id.layout_bottom_bar);


    }

    /**
     * Re-reading the intent here means the retry button also picks up the uuid again. The status
     * goes to loading before the request, so refresh's error path can switch to network_error.
     */
    private void initData() {
        order_uuid = getIntent().getStringExtra(INTENT_ORDER_UUID);
        // A non-empty "uuid" query parameter on a data URI wins over the extra, and is passed
        // through StringUtil.decode before use. An empty parameter leaves the extra in place.
        if (getIntent().getData() != null) {
            String uuid = getIntent().getData().getQueryParameter("uuid");
            if (!StringUtil.isNullOrEmpty(uuid)) {
                order_uuid = StringUtil.decode(uuid, 8);
            }
        }
        loadView.setStatus(LoadView.Status.loading);
        refresh();
    }

    /**
     * Sends the order's integral flag with a PUT and redraws by calling refresh on success. It
     * opens no spinner itself, so onFinish only dismisses one left by a caller.
     */
    private void useIntegral(boolean use_integral) {
        OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v11/booking/orders/set_integral")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("use_integral", use_integral)
                .params("order_uuid", order_uuid)
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                        refresh();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fills the screen from one order response. A cancellable order shows only the tips and a
     * cancel button. Otherwise the amount section and the rating row appear, and for a payable
     * order so do the countdown and a pay bar.
     */
    private void initViewData(OrderDetailsBean orderDetailsBean) {
        tv_orderNO.setText(orderDetailsBean.getNumber());
        tv_order_status.setText(orderDetailsBean.getStatus_desc());
        tv_courseName.setText(orderDetailsBean.getCourse_name());
        tv_playBussiness.setText(orderDetailsBean.getTitle());
        // The playing time is split on a single space: the first piece becomes the date and the
        // second the time. For example, a value "A B" shows A as the date and B as the time.
        String[] playTimes = orderDetailsBean.getPlaying_time().split(" ");
        tv_playDate.setText(playTimes[0]);
        tv_playTime.setText(playTimes[1]);
        tv_playWeek.setText(orderDetailsBean.getWeekday());

        playerInfos(layout_player_infos);

        // Cancellable takes priority over every other state. The amount section is hidden, and
        // tv_pay is made INVISIBLE rather than GONE, so it keeps its space in the bottom bar.
        if (orderDetailsBean.isCan_cancel()) {
            tv_tips.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_data).setVisibility(View.GONE);
            layout_bottom_bar.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.INVISIBLE);
            btn_orderStatus.setText("取消订单");
        } else {
            tv_tips.setVisibility(View.GONE);
            findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
            // amountInfo runs before the payable check on purpose. It turns layout_linkCustomer on
            // whenever settlement rows exist, and the payable branch below then hides it again.
            amountInfo(layout_amount);
            if (orderDetailsBean.isScoreable()) {
                findViewById(R.id.layout_evaluate).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_evaluate).setVisibility(View.GONE);
            }
            if (orderDetailsBean.isPayable()) {
                if (orderDetailsBean.getTime_limit() > 0) {
                    layout_remainTime.setVisibility(View.VISIBLE);
                    // time_limit is in seconds, so it is scaled to milliseconds for an absolute
                    // end time. For example, 90 gives now plus 90000 ms.
                    remainTime.setEndTime(System.currentTimeMillis() + orderDetailsBean.getTime_limit() * 1000L);
                } else {
                    layout_remainTime.setVisibility(View.GONE);
                }
                layout_bottom_bar.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                btn_orderStatus.setText("去支付");
                tv_pay.setText(orderDetailsBean.getWait_pay_desc());
                findViewById(R.id.layout_linkCustomer).setVisibility(View.GONE);
            } else {
                // Neither cancellable nor payable: the countdown and the bottom action bar are
                // both hidden, leaving a read-only view.
                tv_tips.setVisibility(View.GONE);
                layout_remainTime.setVisibility(View.GONE);
                layout_bottom_bar.setVisibility(View.GONE);
            }
            tv_address.setText(orderDetailsBean.getAddress());
        }

    }

    /**
     * Builds one label/value row per play info from the orderDetailsBean field, not from the
     * layout argument. A null list hides the container. An empty list keeps it visible with no
     * rows.
     */
    private void playerInfos(LinearLayout layout_infos) {
        List<OrderDetailsBean.PlayInfosBean> play_infos = orderDetailsBean.getPlay_infos();
        if (play_infos != null) {
            layout_infos.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Clears old rows first, so repeated refreshes replace the list instead of appending
            // duplicates.
            layout_infos.removeAllViews();
            for (int i = 0; i < play_infos.size(); i++) {
                OrderDetailsBean.PlayInfosBean bean = play_infos.get(i);
                View infos = layoutInflater.inflate(R.layout.layout_booking_order_details_player_info, null);
                TextView tv_key = (TextView) infos.findViewById(R.id.key);
                TextView tv_value = (TextView) infos.findViewById(R.id.values);
                tv_key.setText(bean.getLable());
                tv_value.setText(bean.getDesc());
                layout_infos.addView(infos);
            }
        } else {
            layout_infos.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the price breakdown the same way as playerInfos, but only for a non-empty list. The
     * location button and customer link are shown or hidden together with it.
     */
    private void amountInfo(LinearLayout layout_infos) {
        List<OrderDetailsBean.SettlementInfosBean> settlement_infos = orderDetailsBean.getSettlement_infos();
        if (settlement_infos != null && settlement_infos.size() > 0) {
            layout_infos.setVisibility(View.VISIBLE);

            findViewById(R.id.btn_location).setVisibility(View.VISIBLE);
            tv_address.setText(orderDetailsBean.getAddress());
            findViewById(R.id.layout_linkCustomer).setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            layout_infos.removeAllViews();
            for (int i = 0; i < settlement_infos.size(); i++) {
                OrderDetailsBean.SettlementInfosBean bean = settlement_infos.get(i);
                View infos = layoutInflater.inflate(R.layout.layout_amount, null);

                TextView tv_key = (TextView) infos.findViewById(R.id.key);
                TextView tv_value = (TextView) infos.findViewById(R.id.values);
                tv_key.setText(bean.getLable());
                tv_value.setText(bean.getDesc());
                layout_infos.addView(infos);
            }


        } else {
            layout_infos.setVisibility(View.GONE);

            findViewById(R.id.btn_location).setVisibility(View.GONE);
            findViewById(R.id.layout_linkCustomer).setVisibility(View.GONE);
        }

    }


    /**
     * Asks for confirmation, then sends the cancel PUT behind a spinner. Success reloads the
     * order. Error code 20003 restarts the whole load through initData, and other errors show the
     * server message or a generic one.
     */
    private void cancelOrder() {
        new SweetAlertDialog(this)
                .setTitleText(getString(R.string.determine_to_cancel_the_order))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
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
                        sweetAlertDialog.dismiss();
                        loadingDialog = DialogUtil.createProgressDialog(OrderDetailsActivity.this);
                        loadingDialog.show();
                        OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v1/booking/orders/cancel")
                                .tag(this)
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("token", MyInfoModel.getInstance().getToken())
                                .params("order_uuid", order_uuid)
                                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                        refresh();
                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        DialogUtil.resetLoginDialog(OrderDetailsActivity.this, true);
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        if (20003 == code) {
                                            initData();
                                        } else if (TextUtils.isEmpty(message)) {
                                            ToastUtil.show(R.string.servererrortips);
                                        } else {
                                            ToastUtil.show(message);
                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                        if (null != loadingDialog && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // initData, reached through the 20003 path, puts the view
                                        // into loading. This forces it back to successed once the
                                        // request ends, so the overlay does not stay up.
                                        if (loadView.getStatus() != LoadView.Status.successed) {
                                            loadView.setStatus(LoadView.Status.successed);
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Routes the layout's clickable views. super.onClick runs first for the base activity's own
     * handling. The phone, service and location actions go through permission requests, and the
     * result arrives in onPermissionGranted or onPermissionCancel under request code 2, 3 or 5.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_call_phone:
                //以2为电话权限的请求码
                PermissionUtils.requestPermission(this, 2, this);
                break;
            case R.id.btn_location:
                // The spinner is opened before the location permission request. refreshLocation or
                // the code-5 branch of onPermissionCancel is what dismisses it.
                loadingDialog = DialogUtil.createProgressDialog(this);
                loadingDialog.show();
                PermissionUtils.requestPermission(this, 5, this);
                break;
            case R.id.layout_linkCustomer:
            case R.id.btn_linkCustomer:
                PermissionUtils.requestPermission(this, 3, this);
                break;
            case R.id.btn_orderStatus:
                // Same priority as initViewData: cancel is checked before pay, so the button's
                // action always matches the label it was given.
                if (orderDetailsBean.isCan_cancel()) {
                    MobclickAgent.onEvent(this,"booking_cancel_order");
                    cancelOrder();
                } else if (orderDetailsBean.isPayable()) {
                    surePay();

                    Map<String,String> map=new HashMap<>();
                    map.put("title",orderDetailsBean.getCourse_name());
                    MobclickAgent.onEvent(this,"booking_pay",map);

                    MobclickAgent.onEvent(this,"booking_orderDetails_pay");
                }
                break;
            case R.id.btn_couse_info:
                if (!TextUtils.isEmpty(orderDetailsBean.getCourse_url())) {
                    ActivityUtil.startSchemeIntent(this, orderDetailsBean.getCourse_url());
                }
                break;
            case R.id.layout_coupon:
                // The coupon picker is started with "what" set to 1. Its result is matched in
                // onActivityResult through the same RequestCodeUtil code.
                Intent intent = new Intent(this, CouponsActivity.class);
                intent.putExtra("what", 1);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class));
                break;
            case R.id.image_integral_describe: {
                // With no integral explanation, the click does nothing and returns from onClick
                // entirely, instead of breaking out of the switch.
                if (TextUtils.isEmpty(orderDetailsBean.getIntegral_explain())) {
                    return;
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setTitleText("积分使用规则");
                sweetAlertDialog.setContentText(orderDetailsBean.getIntegral_explain());
                sweetAlertDialog.setConfirmText("知道了");
                sweetAlertDialog.setContentTextGravity(Gravity.LEFT);
                sweetAlertDialog.show();
            }
            break;
            case R.id.layout_evaluate:
                // Only a scoreable order opens the evaluation screen, which gets the course name
                // and order uuid. Otherwise a one-button notice is shown instead.
                if (orderDetailsBean.isScoreable()) {
                    EvaluateBean bean = new EvaluateBean();
                    bean.setName(orderDetailsBean.getCourse_name());

                    Intent intent1 = new Intent(this, CommitEvaluationActivity.class);
                    intent1.putExtra("EvaluateBean", bean);
                    intent1.putExtra("order_uuid", order_uuid);
                    startActivityForResult(intent1, INTENT_REQUEST_CODE_FOR_COMMITEVALUATE);
                } else {
                    SweetAlertDialog sweetAlertDialog3 = new SweetAlertDialog(this);
                    sweetAlertDialog3.setTitleText(getString(R.string.tips)).
                            setContentText(getString(R.string.You_have_not_end_play)).
                            setCancelText(null).
                            setConfirmText(getString(R.string.sure)).
                            showCancelButton(true).
                            setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }
                break;
            default:
                break;

        }

    }

    /**
     * The branches are tested in order. A login result of OK reloads, while a cancelled login
     * closes this screen. An OK evaluation reloads. Any coupon result is handled before the final
     * catch-all. Any other OK result reloads too, such as the payment screen started by surePay
     * when its code differs from the ones above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) &&
                resultCode == RESULT_OK) {
            loadingDialog = DialogUtil.createProgressDialog(this);
            loadingDialog.show();
            refresh();
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) &&
                resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == INTENT_REQUEST_CODE_FOR_COMMITEVALUATE && resultCode == RESULT_OK) {
            loadingDialog = DialogUtil.createProgressDialog(this);
            loadingDialog.show();
            refresh();
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class)) {
            if (resultCode == RESULT_OK) {
                Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
                useCoupon(coupon);
            }
        } else if (resultCode == RESULT_OK) {
            loadingDialog = DialogUtil.createProgressDialog(this);
            loadingDialog.show();
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * GETs the order and redraws it. The status is set to successed first, so a null body then
     * overrides it with not_data. A response from cache only fills the screen when nothing has
     * been loaded yet, and a network response always replaces the stored order.
     */
    private void refresh() {
        OkGo.<BaseResponse<OrderDetailsBean>>get(NetworkConstant.API_URL + "/v11/booking/orders")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_uuid", order_uuid)
                .execute(new JsonCallback<BaseResponse<OrderDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<OrderDetailsBean>> response) {
                        loadView.setStatus(LoadView.Status.successed);
                        if (!response.isFromCache() || orderDetailsBean == null) {
                            orderDetailsBean = response.body().data;
                            if (orderDetailsBean != null) {
                                // The uuid this screen used is written into the bean, so later
                                // reads such as surePay's intent extras get it from the bean.
                                orderDetailsBean.setUuid(order_uuid);
                                initViewData(orderDetailsBean);
                            } else {
                                loadView.setStatus(LoadView.Status.not_data);
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // An error only replaces the screen with network_error while no data is
                        // showing. A failed reload after a success keeps the old content visible
                        // behind the toast.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Applies or clears a coupon with one PUT. A null coupon sends used as "false" with a null
     * coupon_uuid, while a coupon sends "true" and its uuid. Success reloads the order so the new
     * amounts appear.
     */
    private void useCoupon(Coupon coupon) {
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/booking/orders/use_coupon")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_uuid", order_uuid)
                .params("used", String.valueOf(coupon != null))
                .params("coupon_uuid", coupon != null ? coupon.getUuid() : null)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        refresh();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Confirms payment with the server before opening the payment screen. A response that is a
     * SurePay whose order_state is not "paid" starts PayActivity with the order's uuid, pay
     * description and course name. Anything else, including a null body or an already paid order,
     * just reloads.
     */
    private void surePay() {
        OkGo.<BaseResponse<SurePay>>post(NetworkConstant.API_URL + "/v10/booking/orders/sure_pay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_uuid", order_uuid)
                .execute(new JsonCallback<BaseResponse<SurePay>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SurePay>> response) {
                        SurePay pay = response.body().data;
                        if ((pay instanceof SurePay)&&!pay.getOrder_state().equals("paid")) {
                            Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
                            intent.putExtra("pay_method", "booking_order");
                            intent.putExtra("uuid", orderDetailsBean.getUuid());
                            intent.putExtra("price", orderDetailsBean.getWait_pay_desc());
                            intent.putExtra("course_name", orderDetailsBean.getCourse_name());
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
                        }else {
                            refresh();
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Code 2 or 3 opens a call dialog for the order's service hotline. Code 5 uses the last known
     * location when LocationUtil has one, or else starts locating with this activity as listener,
     * so the fix later reaches refreshLocation. Other codes are passed to the base class.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 2:
            case 3:
                //call phone
                DialogUtil.callPhoneDialog(OrderDetailsActivity.this, orderDetailsBean.getService_hotline(),
                        getString(R.string.custom_server_time), orderDetailsBean.getService_hotline());
                break;
            case 5:
                AMapLocation aMapLocation = LocationUtil.getInstance(this).getAMapLocation();
                if (aMapLocation == null) {
                    LocationUtil.getInstance(this).startLocation(this);
                } else {
                    refreshLocation(aMapLocation);
                }
                break;
            default:
                super.onPermissionGranted(requestCode);
                break;
        }

    }

    /**
     * Code 2 or 3 shows the same hotline dialog as when granted. Code 5 dismisses the spinner
     * opened by the location click and shows a toast. Other codes go to the base class.
     */
    @Override
    public void onPermissionCancel(int requestCode) {
        switch (requestCode) {
            case 2:
            case 3:
                //call phone
                DialogUtil.callPhoneDialog(OrderDetailsActivity.this, orderDetailsBean.getService_hotline(),
                        getString(R.string.custom_server_time), orderDetailsBean.getService_hotline());
                break;
            case 5:
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show("没有给予定位权限，无法使用该功能");
                break;
            default:
                super.onPermissionCancel(requestCode);
                break;
        }
    }

    /**
     * Receives a location fix, either directly from onPermissionGranted or later from
     * LocationUtil. It first closes the spinner opened by the location click. It then needs both a
     * fix and a course longitude before it starts navigation with all coordinates passed as
     * strings.
     */
    @Override
    public void refreshLocation(AMapLocation aMapLocation) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (aMapLocation == null
                || TextUtils.isEmpty(orderDetailsBean.getLongitude())) {
            ToastUtil.show("没有相关球场位置信息");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, NavigationActivity.class);
        intent.putExtra("from_lon", String.valueOf(aMapLocation.getLongitude()));
        intent.putExtra("from_la", String.valueOf(aMapLocation.getLatitude()));
        intent.putExtra("to_lon", orderDetailsBean.getLongitude());
        intent.putExtra("to_la", orderDetailsBean.getLatitude());
        intent.putExtra("to_location", orderDetailsBean.getAddress());
        startActivity(intent);
    }

    /**
     * Cancels the pending requests tagged with this activity, that is refresh, useIntegral,
     * useCoupon and surePay, so their callbacks do not touch views after the screen stops.
     */
    @Override
    protected void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    /**
     * Page name sent with the analytics event logged in onCreate.
     */
    @Override
    public String getPageName() {
        return "订场_订单详情";
    }
}
