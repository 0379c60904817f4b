/*
 * Shows one tourism order. The order uuid comes from the launching intent, or from a data URI when
 * one is present. The order is fetched again on every resume, and the page is laid out by the
 * order's state. onCreate binds the views and loads two string arrays. initData's success callback
 * stores the bean and passes it to initDataView, which maps the state string to an index. That
 * index picks the visible panels, the pay button label, and whether refreshData or
 * refreshCreateData fills the fields. The countdown, the reload button and a successful login all
 * call initData again, and onStop cancels requests tagged with this activity.
 */
package cn.torsaza.golfmaster.tourism.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.view.CustomDigitalClock;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.tourism.bean.TourismOrderDetailsBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

public class TourismOrderDetailsActivity extends StatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "TourismOrderDetailsActivity";

    /**
     * Intent extra key for the order uuid; a data URI's uuid query parameter, when present,
     * overrides the value read from this extra.
     */
    public static final String INTENT_UUID = "uuid";
    /**
     * Order uuid sent as the uuid parameter of every detail request; it may be null if neither the
     * extra nor the URI supplies it.
     */
    private String uuid;

    private LoadView loadView;
    private TextView course_name, address_name, go_time, back_time, people, order_number, price, phone_name, phone_number,
            tv_price;
    private CustomDigitalClock remainTime;
    private TextView wait_persion_name, wait_phone_number, wait_people_number, wait_accident_insurance;
    private Button btn_pay;
    /**
     * Last order applied to the views; null until the first response that carries data, and read
     * by both refresh methods and by the pay click.
     */
    private TourismOrderDetailsBean tourismOrderDetailsBean;
    private LinearLayout ly_wait_ok, ly_has_ok, ly_order_number;
    private LinearLayout ly_tourism_pay_information, layout_remainTime;
    private View tourism_view;
    /**
     * State strings matched against the bean's state; the index of the match selects a case in
     * initDataView.
     */
    private String[] tourismorderdetailsarray;
    /**
     * Button labels read at the same index as the matched state, so this array must keep the order
     * of the switch cases in initDataView.
     */
    private String[] tourismorderstatus;

    /**
     * Index of the matched state, reset to 0 at the start of each initDataView call.
     */
    private int tourismorderstatusposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event each time the screen is created.
        MobclickAgent.onEvent(this,"tourism_order_details");
        setContentView(R.layout.activity_tourism_order_details);
        //订单详情uuid
        uuid = getIntent().getStringExtra(INTENT_UUID);

        // A data URI takes precedence over the extra; its uuid parameter is passed through
        // StringUtil.decode with 8 before it is used in requests.
        if (getIntent().getData() != null) {
            uuid = getIntent().getData().getQueryParameter("uuid");
            uuid = StringUtil.decode(uuid, 8);
        }
        // The views and both arrays are ready before onResume calls initData, and the request
        // callback relies on both.
        initView();
        tourismorderdetailsarray = getResources().getStringArray(R.array.tourism_order_details_array);
        tourismorderstatus = getResources().getStringArray(R.array.tourism_order_status);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows the current server state after the user returns from
        // payment or login; the previous bean stays on screen until the new response arrives.
        initData();

    }

    /**
     * 请求接口获取数据
     */
    private void initData() {
        // GET request with the current user's id and token plus the order uuid; it is tagged with
        // the activity so onStop can cancel it.
        OkGo.<BaseResponse<TourismOrderDetailsBean>>get(NetworkConstant.API_URL + "/v10/tourism/orders/show.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<TourismOrderDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TourismOrderDetailsBean>> response) {
                        // A cached response is applied only while nothing has been shown yet, so a
                        // cache hit never replaces data already loaded. A network response always
                        // replaces the bean.
                        if (tourismOrderDetailsBean == null || !response.isFromCache()) {
                            tourismOrderDetailsBean = response.body().data;
                            // A response body without data switches the load view to its empty
                            // state, and no fields are filled.
                            if (tourismOrderDetailsBean == null) {
                                loadView.setStatus(LoadView.Status.not_data);
                            } else {
                                loadView.setStatus(LoadView.Status.successed);
                                initDataView(tourismOrderDetailsBean);
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // The session was rejected, so a login dialog is shown; onActivityResult
                        // reloads when the login screen returns RESULT_OK.
                        DialogUtil.resetLoginDialog(TourismOrderDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int errCode, String tips) {
                        // Shows the server's message, or a generic error string when the message
                        // is empty.
                        if (TextUtils.isEmpty(tips)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(tips);
                        }
                        // Order content that is already shown stays visible after a failed
                        // refresh; only a page that has never loaded switches to the network error
                        // view.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        tourism_view = findViewById(R.id.tourism_view);
        wait_accident_insurance = (TextView) findViewById(R.id.wait_accident_insurance);
        wait_phone_number = (TextView) findViewById(R.id.wait_phone_number);
        wait_persion_name = (TextView) findViewById(R.id.wait_persion_name);
        wait_people_number = (TextView) findViewById(R.id.wait_people_number);
        course_name = (TextView) findViewById(R.id.course_name);
        address_name = (TextView) findViewById(R.id.address_name);
        go_time = (TextView) findViewById(R.id.go_time);
        back_time = (TextView) findViewById(R.id.back_time);
        people = (TextView) findViewById(R.id.people);
        order_number = (TextView) findViewById(R.id.order_number);
        price = (TextView) findViewById(R.id.price);
        phone_name = (TextView) findViewById(R.id.phone_name);
        phone_number = (TextView) findViewById(R.id.phone_number);
        tv_price = (TextView) findViewById(R.id.tv_price);
        loadView = (LoadView) findViewById(R.id.loadview);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        // Disabled until initDataView matches the pending-payment state, so the pay branch of
        // onClick only runs after a bean has loaded.
        btn_pay.setEnabled(false);
        ly_tourism_pay_information = (LinearLayout) findViewById(R.id.ly_tourism_pay_information);
        ly_wait_ok = (LinearLayout) findViewById(R.id.ly_wait_ok);
        ly_has_ok = (LinearLayout) findViewById(R.id.ly_has_ok);
        ly_order_number = (LinearLayout) findViewById(R.id.ly_order_number);
        // The reload control on the error or empty view repeats the same request.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        layout_remainTime = (LinearLayout) findViewById(R.id.layout_remaintime);
        remainTime = (CustomDigitalClock) findViewById(R.id.remaintime);
        // When the payment countdown ends, the order is fetched again, so the page shows whatever
        // state the server now reports.
        remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
                initData();
            }

            @Override
            public void refreshByIntervalTime() {

            }
        });
        // Shows the loading view until the first request's callback changes the status.
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * 匹配订单状态
     */
    private void initDataView(TourismOrderDetailsBean tourismOrderDetailsBean) {
        // A state that matches no entry, including null, leaves the index at 0, the
        // pending-payment case. equals is called on the array element, so a null state does not
        // throw.
        tourismorderstatusposition = 0;
        for (int i = 0; i < tourismorderdetailsarray.length; i++) {
            if (tourismorderdetailsarray[i].equals(tourismOrderDetailsBean.getState())) {
                tourismorderstatusposition = i;
                break;
            }
        }
        // Hidden on every load; only the pending-payment case with time left shows it again.
        layout_remainTime.setVisibility(View.GONE);
        switch (tourismorderstatusposition) {
            case 0:// 待付款
                // Remaining seconds are converted to milliseconds, three seconds are added, and
                // the result is turned into an absolute end time. For example, 120 seconds left
                // gives 123000 ms, so the clock ends 123000 ms after the current time.
                if (tourismOrderDetailsBean.getRemaining_time() > 0) {
                    long mRemainTime = (long) (tourismOrderDetailsBean.getRemaining_time()*1000);
                    mRemainTime +=3000;
                    long mEndTime = System.currentTimeMillis()+mRemainTime;
                    remainTime.setEndTimeWithHour(mEndTime);
                    layout_remainTime.setVisibility(View.VISIBLE);
                }
                ly_wait_ok.setVisibility(View.GONE);
                ly_has_ok.setVisibility(View.VISIBLE);
                // Labels come from tourismorderstatus at the case's own index; cases 2 and 3 use a
                // literal label instead.
                btn_pay.setText(tourismorderstatus[0]);
                btn_pay.setEnabled(true);
                refreshData();
                break;
            case 1:// 待消费 已确认
                ly_wait_ok.setVisibility(View.GONE);
                ly_has_ok.setVisibility(View.VISIBLE);
                btn_pay.setText(tourismorderstatus[1]);
                btn_pay.setEnabled(false);
                refreshData();
                break;
            // Uses the submitted-order panel without the payment information block, unlike case 5,
            // which shows that block.
            case 2:// 订单已取消
                ly_wait_ok.setVisibility(View.VISIBLE);
                ly_has_ok.setVisibility(View.GONE);
                btn_pay.setText("已取消");
                btn_pay.setEnabled(false);
                ly_tourism_pay_information.setVisibility(View.GONE);
                refreshCreateData();
                break;
            case 3:// 订单已取消
                ly_wait_ok.setVisibility(View.GONE);
                ly_has_ok.setVisibility(View.VISIBLE);
                btn_pay.setText("已取消");
                btn_pay.setEnabled(false);
                refreshData();
                break;
            case 4:// 已消费
                ly_wait_ok.setVisibility(View.GONE);
                ly_has_ok.setVisibility(View.VISIBLE);
                btn_pay.setText(tourismorderstatus[4]);
                btn_pay.setEnabled(false);
                refreshData();
                break;
            // Waiting for confirmation: the submitted-order panel with payment information, plus
            // an analytics event on each load in this state.
            case 5:// 等待确认
                ly_wait_ok.setVisibility(View.VISIBLE);
                ly_has_ok.setVisibility(View.GONE);
                btn_pay.setText(tourismorderstatus[5]);
                btn_pay.setEnabled(false);
                ly_tourism_pay_information.setVisibility(View.VISIBLE);
                refreshCreateData();
                MobclickAgent.onEvent(this,"tourism_confirmed");
                break;
        }

    }

    /**
     * 刷新订单状态页面
     */
    private void refreshCreateData() {
        // Fills the submitted-order panel: title, location, head count, contact and total. Travel
        // dates, order code and fee rows are not set here.
        course_name.setText(tourismOrderDetailsBean.getTitle());
        address_name.setText(tourismOrderDetailsBean.getArea_city() + " · " + tourismOrderDetailsBean.getArea_country());
        // With no children the text is only the adult count, such as 2 plus the adult label;
        // otherwise the child count and the child label are appended after a separator.
        if (tourismOrderDetailsBean.getChild_count() == 0) {
            wait_people_number.setText(tourismOrderDetailsBean.getAdult_count() + getString(R.string.adult));
        } else {
            wait_people_number.setText(tourismOrderDetailsBean.getAdult_count() + getString(R.string.adult) + " 、" + tourismOrderDetailsBean.getChild_count() + getString(R.string.child));
        }

        wait_persion_name.setText(tourismOrderDetailsBean.getLink_man());
        wait_phone_number.setText(tourismOrderDetailsBean.getPhone());
        // The insurance row is shown only when the bean carries an insurance value.
        if (tourismOrderDetailsBean.getInsurance() != null) {
            wait_accident_insurance.setText(tourismOrderDetailsBean.getInsurance());
            findViewById(R.id.ly_wait_accident_insurance).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ly_wait_accident_insurance).setVisibility(View.GONE);
        }

        tv_price.setText("¥" + tourismOrderDetailsBean.getTotal_fee());
    }

    /**
     * 刷新订单详情数据
     */
    private void refreshData() {
        // Reads the stored field rather than a parameter, so it depends on onSuccess having
        // assigned the bean before initDataView runs.
        course_name.setText(tourismOrderDetailsBean.getTitle());
        address_name.setText(tourismOrderDetailsBean.getArea_city() + " · " + tourismOrderDetailsBean.getArea_country());
        go_time.setText(tourismOrderDetailsBean.getBegin_at());
        back_time.setText(tourismOrderDetailsBean.getEnd_at());
        if (tourismOrderDetailsBean.getChild_count() == 0) {
            people.setText(tourismOrderDetailsBean.getAdult_count() + getString(R.string.adult));
        } else {
            people.setText(tourismOrderDetailsBean.getAdult_count() + getString(R.string.adult) + " 、" + tourismOrderDetailsBean.getChild_count() + getString(R.string.child));
        }
        // The order code row appears only when the bean has a code.
        if (tourismOrderDetailsBean.getScode() != null) {
            ly_order_number.setVisibility(View.VISIBLE);
            order_number.setText(tourismOrderDetailsBean.getScode());
        } else {
            ly_order_number.setVisibility(View.GONE);
        }
        price.setText("¥" + tourismOrderDetailsBean.getTotal_fee());
        phone_name.setText(tourismOrderDetailsBean.getLink_man());
        phone_number.setText(tourismOrderDetailsBean.getPhone());
        tv_price.setText("¥" + tourismOrderDetailsBean.getTotal_fee());
        // With a null or empty fee list, the whole fee section is hidden.
        if (tourismOrderDetailsBean.getFees() == null || tourismOrderDetailsBean.getFees().size() == 0) {
            tourism_view.setVisibility(View.GONE);
        } else {
            tourism_view.setVisibility(View.VISIBLE);
            // The page reloads on every resume, so the rows of the last load are removed first.
            ((LinearLayout) findViewById(R.id.ly_add_vertical_tourism_price)).removeAllViews();
            for (int i = 0; i < tourismOrderDetailsBean.getFees().size(); i++) {
                // Each fee becomes one inflated key and value row, appended in list order.
                LinearLayout price_verti = (LinearLayout) findViewById(R.id.ly_add_vertical_tourism_price);
                View layout = LayoutInflater.from(this).inflate(R.layout.add_tourism_order_details, null);
                TextView key = (TextView) layout.findViewById(R.id.tv_key);
                TextView value = (TextView) layout.findViewById(R.id.tv_value);
                key.setText(tourismOrderDetailsBean.getFees().get(i).getTitle());
                value.setText(tourismOrderDetailsBean.getFees().get(i).getValue());
                price_verti.addView(layout);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is obtained from RequestCodeUtil for LoginPassActivity, so only results
        // from that screen trigger a reload.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == Activity.RESULT_OK) {
                //登陆成功后刷新页面
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.image_left) {
            finish();
        } else if (id == R.id.image_call) {
            MobclickAgent.onEvent(this,"tourism_order_details_phone");
            // Request code 3 links this permission request to the case handled in
            // mPermissionGrant.
            PermissionUtils.requestPermission(TourismOrderDetailsActivity.this, 3, mPermissionGrant);
        } else if (id == R.id.btn_pay) {
            MobclickAgent.onEvent(this, "tourism_checkstand");
            // Passes the fee, the order uuid and a pay method key to PayActivity, then finishes
            // this screen.
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("price", tourismOrderDetailsBean.getTotal_fee());
            intent.putExtra("uuid", tourismOrderDetailsBean.getUuid());
            intent.putExtra("pay_method", "tourism_travel_order");
            startActivity(intent);
            finish();
        }
    }

    /******************************************打电话******************************************/

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only request code 3 is handled; it opens the call dialog together with the service
            // time text.
            switch (requestCode) {
                case 3:
                    DialogUtil.callPhoneDialog(TourismOrderDetailsActivity.this, "400-123-4567", getString(R.string.custom_server_time), "400-123-4567");
                    break;
            }
        }

        @Override
        public void onPermissionCancel(int requestCode) {
            // The call dialog is also shown when the permission request is cancelled.
            DialogUtil.callPhoneDialog(TourismOrderDetailsActivity.this, "400-123-4567", getString(R.string.custom_server_time), "400-123-4567");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionUtils, which reports it through
        // mPermissionGrant.
        PermissionUtils.requestPermissionsResult(TourismOrderDetailsActivity.this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    protected void onStop() {
        // Cancels in-flight requests tagged with this activity; onResume issues a new one when the
        // screen returns.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported by StatActivity.
        return "订单详情";
    }
}
