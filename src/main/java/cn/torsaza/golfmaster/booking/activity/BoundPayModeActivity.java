/*
 * Shows the payment breakdown for a booking order and hands off to PayActivity. It first reads the
 * OrderDetailsBean serialized under INTENT_BEAN. initView then fills the order header and looks up
 * the price views. initData fills those views with the total, the balance and coupon deductions,
 * and the amount actually due, split into whole and decimal parts. Tapping pay starts PayActivity
 * for a result, and any return from it finishes this screen with RESULT_OK so the caller can
 * refresh.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.master.util.utils.RequestCodeUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式
 */
public class BoundPayModeActivity extends StatActivity {

	public static final String INTENT_BEAN = "bean";

	private TextView tv_order_start_price,tv_order_coupon_price,tv_order_balance_price,tv_order_totle_price;
	private TextView tv_coupon,tv_totle_price,tv_totle_price_decimal,tv_balance,tv_balance_end,tv_balance_pay;
	private Button btn_pay;

	private OrderDetailsBean orderDetailsBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_pay_mode);

		// The bean must be present, because initView and initData dereference it, its course and
		// its trade info without checks.
		orderDetailsBean = (OrderDetailsBean) getIntent().getSerializableExtra(INTENT_BEAN);

		initView();

		initData();

		// ##################### start 自定义事件 #################
		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "booking", map, 1);
		// ##################### end 自定义事件 #################
	}

	private void initView(){
		TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_number.setText(orderDetailsBean.getNumber());

		TextView tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_name.setText(orderDetailsBean.getCourse().getName());

		TextView tv_order_teetime = (TextView) findViewById(R.id.tv_order_teetime);
		// playing_at is converted from UTC to local time, using the localized date pattern plus "
		// HH：mm", which contains a full-width colon.
		tv_order_teetime.setText(TimeUtil.utc2Local(orderDetailsBean.getPlaying_at(),getString(R.string.default_year_month_day) +" HH：mm"));

		TextView tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_price.setText("￥"+ FormatUtil.bookingPriceFormat.format(orderDetailsBean.getTotal_price()));

		TextView tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_status.setText(getString(R.string.pay_wait));

		tv_order_start_price = (TextView) findViewById(R.id.tv_order_start_price);
		tv_order_coupon_price = (TextView) findViewById(R.id.tv_order_coupon_price);
		tv_order_balance_price = (TextView) findViewById(R.id.tv_order_balance_price);
		tv_order_totle_price = (TextView) findViewById(R.id.tv_order_totle_price);
		tv_totle_price = (TextView) findViewById(R.id.tv_price);
		tv_totle_price_decimal = (TextView) findViewById(R.id.tv_price_decimals);

		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	private void initData(){

		float totle = orderDetailsBean.getTotal_price();

		float actual_payment = orderDetailsBean.getTrade_info().getActual_payment();
		// Deductions are taken as absolute values because they are shown after a literal "-￥"; a
		// stored -20 and a stored 20 both display as a deduction of 20.
		float balance = Math.abs(orderDetailsBean.getTrade_info().getUsed_balance());

		float coupon = Math.abs(orderDetailsBean.getTrade_info().getCoupon());

		tv_order_start_price.setText("￥"+FormatUtil.bookingPriceFormat.format(totle));
		tv_order_balance_price.setText("-￥"+FormatUtil.bookingPriceFormat.format(balance));
		tv_order_coupon_price.setText("-￥"+FormatUtil.bookingPriceFormat.format(coupon));

		String totleString = FormatUtil.bookingPriceFormat.format(actual_payment);
		tv_order_totle_price.setText("￥"+totleString);

		// Splits the formatted amount due at its last three characters: if the text is "128.50",
		// the large view shows "128" and the small one ".50". Text shorter than three characters
		// would throw.
		tv_totle_price.setText(totleString.substring(0,totleString.length()-3));
		tv_totle_price_decimal.setText(totleString.substring(totleString.length()-3));
		// Checks the order total, not actual_payment, and only an exact zero changes the button
		// label.
		if(totle == 0){
			//￥0.00不支持支付宝和微信支付
			btn_pay.setText(R.string.immediate_payment);
		}
	}

	@Override
	public String getPageName() {
		return "订场_选择支付方式";
	}

	/**
	 * 返回 / 立即支付
	 * */
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			// Back closes the screen without setting a result.
			case R.id.image_back:
				finish();
				break;
			case R.id.btn_pay:
				Intent intent = new Intent(this,PayActivity.class);
				intent.putExtra("pay_method","booking_order");
				intent.putExtra("uuid",orderDetailsBean.getUuid());
				// Passes the order total, not the amount due, as a string built by float
				// concatenation, e.g. 128.5f becomes "128.5".
				intent.putExtra("price",orderDetailsBean.getTotal_price()+"");
				intent.putExtra("course_name",orderDetailsBean.getCourse().getName());
				// The request code comes from RequestCodeUtil keyed by PayActivity's class, and
				// onActivityResult repeats the same lookup to recognise the reply.
				startActivityForResult(intent,RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so a cancelled payment also finishes this screen with
		// RESULT_OK.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class)) {
			//返回到订场已完成页面刷新预订列表
			setResult(RESULT_OK);
			finish();
		}
	}
}
