/*
 * Lets the user settle a booked order: it shows the order's details, lets them pick a coupon and
 * optionally apply account balance, works out what is left to pay, and sends that choice to the
 * server. Three floats carry the state: coupon and balance are the amounts deducted, and totle is
 * recomputed from them in updateTotlePrice after every change. A coupon comes back through
 * onActivityResult, the balance toggle goes through the checkbox listener, and the pay button
 * sends surePay through one response handler whose callbacks dismiss the progress dialog. A
 * positive remainder opens the payment screen; a zero remainder ends this screen with RESULT_OK.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.booking.bean.PayStatusBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.user.activity.CouponsActivity;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PayModeActivity extends StatActivity implements OnSucceedListener, OnFailedListener, OnNeedLoginListener {

    /**
     * Extra key under which the caller must pass a serializable OrderDetailsBean; onCreate reads
     * it before any view setup, and every later method dereferences it.
     */
    public static final String INTENT_BEAN = "bean";

    private TextView tv_coupon;
    private TextView tv_balance;
    private TextView tv_balance_end;
    private TextView tv_balance_pay;
    private TextView tv_order_start_price;
    private TextView tv_order_coupon_price;
    private TextView tv_order_balance_price;
    private TextView tv_order_totle_price;
    private TextView tv_totle_price;
    private TextView tv_totle_price_decimal;
    private Button btn_pay;

    private OrderDetailsBean orderDetailsBean;

    /**
     * Amounts in currency units: coupon is the chosen coupon's face value, balance the part of
     * account balance applied, and totle what remains; after initData, totle is only set by
     * updateTotlePrice, which keeps it at zero or above.
     */
    private float coupon, balance, totle;
    private Dialog surePayDialog;
    private RelativeLayout layout_balance_pay;
    private ResponseHandler surePayHandler;
    /**
     * Stays null until a coupon is picked, and is reset to null when the coupons screen returns
     * none; it is sent with the pay request.
     */
    private String  coupon_uuid;
    private CheckBox checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mode);
        // The order must be read before initView and initData, which both use it straight away.
        orderDetailsBean = (OrderDetailsBean) getIntent().getSerializableExtra(INTENT_BEAN);
        initView();
        initData();
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    private void initView() {
        TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_number.setText(orderDetailsBean.getNumber());

        TextView tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_name.setText(orderDetailsBean.getCourse().getName());

        TextView tv_order_teetime = (TextView) findViewById(R.id.tv_order_teetime);
        // Converts the UTC tee time to local time with a year-month-day pattern from resources
        // followed by weekday and hour:minute.
        tv_order_teetime.setText(TimeUtil.utc2Local(orderDetailsBean.getPlaying_at(), getString(R.string.default_year_month_day) + " E HH：mm"));

        TextView tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_price.setText("￥" + FormatUtil.bookingPriceFormat.format(orderDetailsBean.getTotal_price()));
        TextView tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_status.setText(getString(R.string.pay_wait));

        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_balance_end = (TextView) findViewById(R.id.tv_balance_end);
        tv_balance_pay = (TextView) findViewById(R.id.tv_balance_pay);


        tv_order_start_price = (TextView) findViewById(R.id.tv_order_start_price);
        tv_order_coupon_price = (TextView) findViewById(R.id.tv_order_coupon_price);
        tv_order_balance_price = (TextView) findViewById(R.id.tv_order_balance_price);
        tv_order_totle_price = (TextView) findViewById(R.id.tv_order_totle_price);

        tv_totle_price = (TextView) findViewById(R.id.tv_price);
        tv_totle_price_decimal = (TextView) findViewById(R.id.tv_price_decimals);

        btn_pay = (Button) findViewById(R.id.btn_pay);
        layout_balance_pay = (RelativeLayout) findViewById(R.id.layout_balance_pay);
        checkBox = (CheckBox) findViewById(R.id.checkBox);


        // The applied-balance row starts hidden because balance stays zero until the checkbox is
        // ticked.
        layout_balance_pay.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initData() {
        // Starts from the full price; updateTotlePrice below subtracts coupon and balance, both
        // still zero here.
        totle = orderDetailsBean.getTotal_price();
        tv_order_start_price.setText("￥" + FormatUtil.bookingPriceFormat.format(totle));

        tv_balance.setText("￥" + FormatUtil.bookingPriceFormat.format(orderDetailsBean.getBalance()));
        // With no balance, the toggle and amount are hidden so the user cannot apply any.
        if(orderDetailsBean.getBalance() <= 0) {
            tv_balance_end.setText(R.string.no_use_balance);
            checkBox.setVisibility(View.GONE);
            tv_balance.setVisibility(View.GONE);
        }

        updateTotlePrice();

        // One handler serves every pay request, so the three callbacks below cover all outcomes of
        // surePay.
        surePayHandler = new ResponseHandler();
        surePayHandler.setOnFailedListener(this);
        surePayHandler.setOnNeedLoginListener(this);
        surePayHandler.setOnSucceedListener(this);
    }

    @Override
    public void onFailed(String tag, int resultCode, Object msg) {
        switch (resultCode) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;

            default:
                ToastUtil.show(R.string.tip_data_error);
                break;
        }
        String toast = ResourcesUtils.getString("" + resultCode);
        if (toast != null) {
            ToastUtil.show(toast);
        }
        if (surePayDialog != null && surePayDialog.isShowing()) {
            surePayDialog.dismiss();
        }
    }

    @Override
    public void onNeedLogin(String tag) {
        if (surePayDialog != null && surePayDialog.isShowing()) {
            surePayDialog.dismiss();
        }
        DialogUtil.resetLoginDialog(this, false);
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (surePayDialog != null && surePayDialog.isShowing()) {
            surePayDialog.dismiss();
        }
        if(totle > 0 ){
            PayStatusBean bean = new PayStatusBean();
            bean.setActual_payment(Float.valueOf(FormatUtil.obtainTotalPrice(totle)));
            bean.setPay_state(PayStatusBean.PAY_STATUS[1]);
            bean.setUsed_balance(Float.valueOf(FormatUtil.obtainTotalPrice(balance)));
            bean.setCoupon(Float.valueOf(FormatUtil.obtainTotalPrice(coupon)));
            orderDetailsBean.setTrade_info(bean);
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("pay_method", "booking_order");
            intent.putExtra("uuid", orderDetailsBean.getUuid());
            intent.putExtra("price", orderDetailsBean.getTotal_price() + "");
            intent.putExtra("course_name", orderDetailsBean.getCourse().getName());
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
        }else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "订场_选择支付方式";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class)) {
            if (resultCode == RESULT_OK) {
                // A null coupon extra means the user chose no coupon.
                Coupon couponBean = (Coupon) data.getSerializableExtra("coupon");
                //校对使用余额
                if (couponBean == null) {
                    // Clearing the coupon makes the balance toggle available again whenever there
                    // is balance.
                    coupon_uuid = null;
                    coupon = 0;
                    //优惠券为空，余额可以使用
                    if (orderDetailsBean.getBalance() > 0) {
                        checkBox.setVisibility(View.VISIBLE);
                        tv_balance_end.setText(R.string.usable);
                    }
                    //使用余额
                    if (balance > 0) {
                        // Worked example: price 300, no coupon, balance 500 gives temp 300, so 300
                        // of balance is used and totle becomes 0.
                        float temp = (orderDetailsBean.getTotal_price() - coupon);
                        //如果余额<=需要支付的，使用全部余额，否则，使用 需要支付的
                        if(orderDetailsBean.getBalance() <= temp){
                            balance = orderDetailsBean.getBalance();
                        }else{
                            balance = temp;
                        }
                        checkBox.setChecked(true);
                        layout_balance_pay.setVisibility(View.VISIBLE);
                    }

                } else {
                    coupon_uuid = couponBean.getUuid();
                    coupon = Float.valueOf(couponBean.getDenomination());
                    //优惠券不小于订单价格，余额不可用
                    if (coupon >= orderDetailsBean.getTotal_price()) {
                        balance = 0;
                        checkBox.setChecked(false);
                        layout_balance_pay.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        if (orderDetailsBean.getBalance() > 0) {
                            tv_balance_end.setText(R.string.no_need_balance);
                        }
                    } else {
                        if (orderDetailsBean.getBalance() > 0) {
                            checkBox.setVisibility(View.VISIBLE);
                            tv_balance_end.setText(getString(R.string.usable));
                        }
                        //使用余额
                        if (balance > 0) {
                            // Worked example: price 500, coupon 100, balance 600 gives temp 400,
                            // so balance becomes 400 and totle becomes 0.
                            float temp = (orderDetailsBean.getTotal_price() - coupon);
                            //如果余额<=需要支付的，使用全部余额，否则，使用 需要支付的
                            if(orderDetailsBean.getBalance() <= temp){
                                balance = orderDetailsBean.getBalance();
                            }else{
                                balance = temp;
                            }
                            // If the box is already ticked, setChecked(true) does not fire the
                            // listener, so the value just computed stays in balance.
                            checkBox.setChecked(true);
                            layout_balance_pay.setVisibility(View.VISIBLE);
                        }
                    }
                }
                //刷新界面
                if (coupon > 0) {
                    tv_coupon.setText("￥" + FormatUtil.bookingPriceFormat.format(coupon));
                } else {
                    tv_coupon.setText(null);
                }
                tv_order_coupon_price.setText("-￥" + FormatUtil.bookingPriceFormat.format(coupon));
                updateTotlePrice();
            }
        }else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class)) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Recomputes the remainder as price minus coupon minus balance, clamped at 0, and refreshes
     * every amount view. Worked example: price 500, coupon 100, balance 150 gives 250. The large
     * price label splits off the last three characters of the formatted text, which for a
     * two-decimal form such as 250.00 gives 250 and .00. The button text changes when nothing is
     * owed.
     */
    private void updateTotlePrice() {

        totle = orderDetailsBean.getTotal_price() - coupon - balance;
        if (totle < 0) {
            totle = 0;
        }
        tv_balance_pay.setText("￥" + FormatUtil.bookingPriceFormat.format(balance));
        tv_order_balance_price.setText("-￥" + FormatUtil.bookingPriceFormat.format(balance));

        String totleString = FormatUtil.bookingPriceFormat.format(totle);
        tv_order_totle_price.setText("￥" + totleString);

        tv_totle_price.setText(totleString.substring(0, totleString.length() - 3));
        tv_totle_price_decimal.setText(totleString.substring(totleString.length() - 3));
        if (totle == 0) {
            btn_pay.setText(getString(R.string.immediate_payment));
        } else {
            btn_pay.setText(getString(R.string.go_pay));
        }
    }

    /**
     * Ticking applies only as much balance as covers the current remainder. Because balance is
     * zero while unticked, totle here equals price minus coupon; with totle 200 and balance 500,
     * 200 is used. Unticking drops the balance to zero. The listener fires on user taps and also
     * on setChecked calls from onActivityResult and onClick.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                if(orderDetailsBean.getBalance() <= totle){
                    balance = orderDetailsBean.getBalance();
                }else {
                    balance = totle;
                }
                layout_balance_pay.setVisibility(View.VISIBLE);
            } else {
                balance = 0;
                layout_balance_pay.setVisibility(View.GONE);
            }
            updateTotlePrice();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            //立即支付
            case R.id.btn_pay:
                // The progress dialog doubles as a guard: while it shows, further taps send
                // nothing, and every response callback dismisses it.
                if (surePayDialog == null || !surePayDialog.isShowing()) {
                    MobclickAgent.onEvent(this, "booking_payMethod_pay");
                    surePayDialog = DialogUtil.createProgressDialog(this);
                    surePayDialog.show();
                    // Sends the remainder, a flag set only when balance is applied, and the coupon
                    // uuid as text; the reply arrives in onSucceed, onFailed or onNeedLogin.
                    BookingModel.surePay(surePayHandler, orderDetailsBean.getUuid(), FormatUtil.obtainTotalPrice(totle) + "", (balance > 0) ? "confirmed" : "", coupon_uuid + "");
                }
                break;
            case R.id.layout_coupon:
                // The chosen coupon comes back in onActivityResult under the request code obtained
                // for CouponsActivity.
                Intent intent = new Intent(PayModeActivity.this, CouponsActivity.class);
                intent.putExtra("what", 1);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class));
                break;
            case R.id.layout_balance:
                // Tapping the row toggles the checkbox only while it is visible, that is, when
                // there is balance and no coupon covers the whole price.
                if(checkBox.getVisibility() == View.VISIBLE)
                checkBox.setChecked(!checkBox.isChecked());
                break;
        }
    }
}
