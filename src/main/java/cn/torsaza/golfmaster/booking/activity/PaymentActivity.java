/*
 * Lets the user pick one of three payment channels for the booking order passed in as the "bean"
 * extra, then start payment. payType holds the choice; onClick changes it, and updateCheckBoxes
 * mirrors it onto the three check boxes so only the matching box is checked. The pay button first
 * compares the order's expiry with the clock. pay() then opens a WeChat or UnionPay dialog, or for
 * Alipay starts a status-query thread. Results come back two ways: onResume reads a static WeChat
 * success flag, and onActivityResult reads a "pay_result" extra. Success sets RESULT_OK and
 * finishes.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetDialog;
import cn.torsaza.golfmaster.wxapi.WXPayEntryActivity;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener{

    private CheckBox weixinBox;
	private CheckBox alipayBox;
	private CheckBox unionpayBox;
	
	OrderDetailsBean order;
	
	boolean loading;
	/**
	 * WeChat is the default, so its box is checked when the screen first appears.
	 */
	private PayType payType = PayType.weixin;
	Handler handler = new PaymentHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		
		// The order must be present, because initViews reads its course and trade info straight
		// away.
		order = (OrderDetailsBean) getIntent().getSerializableExtra("bean");
		initViews();
		initOrder();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "支付类型");
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	@Override
	public String getPageName() {
		return getString(R.string.title_activity_payment);
	}
	/**
	 * 初始化订单
	 */
	private void initOrder() {
		// The details load on a background thread; until then the views show what the passed-in
		// bean held.
		loadOrderDetail();
	
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText(getPageName());
		findViewById(R.id.iv_back).setOnClickListener(this);

		((TextView)findViewById(R.id.tv_name)).setText(order.getCourse().getName());
		((TextView)findViewById(R.id.tv_actual_payment)).setText("￥"+FormatUtil.bookingPriceFormat.format(order.getTrade_info().getActual_payment()));

		// cb_checkbox, cb_checkbox2 and cb_checkbox3 map to WeChat, Alipay and UnionPay, matching
		// the cases in onClick.
		weixinBox = (CheckBox) findViewById(R.id.cb_checkbox);
		alipayBox = (CheckBox) findViewById(R.id.cb_checkbox2);
		unionpayBox = (CheckBox) findViewById(R.id.cb_checkbox3);
		updateCheckBoxes();
	}
	/**
	 * 更新支付方式单选框状态
	 */
	private void updateCheckBoxes() {
		switch (payType) {
		case weixin:
			weixinBox.setChecked(true);
			alipayBox.setChecked(false);
			unionpayBox.setChecked(false);
			break;
		case zhifubao:
			weixinBox.setChecked(false);
			alipayBox.setChecked(true);
			unionpayBox.setChecked(false);
			break;
		case yinlian:
			weixinBox.setChecked(false);
			alipayBox.setChecked(false);
			unionpayBox.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 支付
	 */
	private void pay() {
		switch (payType) {
		case weixin:
			// WeChat is keyed by the order's uuid, while UnionPay below is keyed by the order
			// number.
			new cn.torsaza.golfmaster.pay.view.WechatPayDialog(this).setData("booking_order", order.getUuid());
			break;
		case zhifubao:
			// Alipay opens no dialog here; it starts the background status query instead.
			queryPayStatus();
			break;
		case yinlian:
			new cn.torsaza.golfmaster.pay.view.UnionPayDialog(this).setData("booking_order", order.getNumber());
			break;
		default:
			break;
		}
	}
	
	public void queryPayStatus() {
		Runnable checkRunnable = new QueryPayStatusRunnable(this);
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	public void loadOrderDetail() {
		Runnable runnable = new LoadOrderDetailRunnable(this);
		Thread mThread = new Thread(runnable);
		mThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//微信支付成功，回到该界面
		if (WXPayEntryActivity.weixinPaySuccessed) {
			WXPayEntryActivity.weixinPaySuccessed = false;
			TalkingDataAppCpa.onCustEvent6();
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with data are handled, and resultCode is not looked at.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			// The match ignores case, so "SUCCESS" and "success" both count as a paid order.
			if (str.equalsIgnoreCase("success")) {
				getString(R.string.vigour_success);
				setResult(RESULT_OK);
				finish();
				// The event still fires after finish(), because finish only schedules the close
				// and the method runs on.
				TalkingDataAppCpa.onCustEvent6();
			} else if (str.equalsIgnoreCase("fail")) {
				// On failure the activity stays open behind a one-button dialog, so the user can
				// pick a channel and try again.
				String msg = getString(R.string.vigour_failed);
				new SweetDialog(this)
				.setTitleText(msg)
				.setContentText("")
				.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetDialog sDialog) {
						sDialog.dismiss();
					}
				}).showCancelButton(false).show();
			} else if (str.equalsIgnoreCase("cancel")) {
				getString(R.string.vigour_cancel);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Marks the result as cancelled so the caller can tell a back press from a payment.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Each channel has a row id and a check-box id, and both select the same payType.
		switch (v.getId()) {
		case R.id.ll_pay_weixin_way:
		case R.id.cb_checkbox:
			payType = PayType.weixin;
			updateCheckBoxes();
			break;
		case R.id.ll_pay_zhifubao_way:
		case R.id.cb_checkbox2:
			payType = PayType.zhifubao;
			updateCheckBoxes();
			break;
		case R.id.ll_pay_yinlian_way:
		case R.id.cb_checkbox3:
			payType = PayType.yinlian;
			updateCheckBoxes();
			break;
		case R.id.btn_pay:
			// The expiry is compared with System.currentTimeMillis, so it must be epoch
			// milliseconds. For example, an expiry 1000 ms before now shows the expired dialog and
			// no payment starts.
			if (order.getExpired_time()>System.currentTimeMillis()) {
				pay();
			}else {
				new SweetDialog(PaymentActivity.this)
				.setTitleText(getString(R.string.dialog_title_tip))
				.setConfirmText(getString(R.string.confirm))
				.setContentText(getString(R.string.payment_expired))
				.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetDialog sDialog) {
						sDialog.dismiss();
					}
				}).show();
			}
			break;
		// The back icon goes through onBackPressed, so it too returns RESULT_CANCELED.
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	

}
