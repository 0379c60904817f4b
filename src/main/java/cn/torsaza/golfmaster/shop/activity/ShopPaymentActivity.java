/*
 * Lets the user pick one of three payment types for an order and start payment for it. The order
 * arrives as a serialized extra, and the weixin and yinlian payers are given its uuid.
 * `paymentType` is the single source of the selection, and `updatePaymentChecks` mirrors it onto
 * three checkboxes. Outcomes return two ways: a "pay_result" extra in `onActivityResult`, or a
 * static success flag on `WXPayEntryActivity` checked in `onResume`. Either kind of success sets
 * RESULT_OK and closes the screen.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.view.WeixinPayer;
import cn.torsaza.golfmaster.shop.view.YinlianPayer;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.wxapi.WXPayEntryActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * @category 购物车：支付
 */
public class ShopPaymentActivity extends BaseFragmentActivity implements OnClickListener {
	/**
	 * The default selection, so the weixin box is the one checked when the screen first appears.
	 */
	private PaymentType paymentType = PaymentType.weixin;
	Handler handler = new PaymentHandler(this);

	ShopOrderDetailBean orderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "支付类型");
		MobclickAgent.onEventValue(this, "shop", map, 1);
		setContentView(R.layout.activity_shop_payment);
		// The weixin and yinlian payment actions both read this order's uuid, so the extra has to
		// be present for them.
		orderDetail = (ShopOrderDetailBean) getIntent().getSerializableExtra("intent_orderDetatils");
		// Views are looked up before the pay-status task starts on its background thread.
		initViews();
		initData();
	}

	private void initData() {
		loadPayStatus();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(getPageName());
		findViewById(R.id.back).setOnClickListener(this);

		weixinCheckBox = (CheckBox) findViewById(R.id.check_weixin);
		zhifubaoCheckBox = (CheckBox) findViewById(R.id.check_zhifubao);
		yinlianCheckBox = (CheckBox) findViewById(R.id.check_yinlian);
		// Must run after the three checkboxes are found, so that they match the default selection.
		updatePaymentChecks();
	}

	private CheckBox weixinCheckBox;

	private CheckBox zhifubaoCheckBox;

	private CheckBox yinlianCheckBox;

	/**
	 * Keeps exactly one box checked, the one matching `paymentType`; for example, zhifubao leaves
	 * only `zhifubaoCheckBox` checked.
	 */
	private void updatePaymentChecks() {
		switch (paymentType) {
		case weixin:
			weixinCheckBox.setChecked(true);
			zhifubaoCheckBox.setChecked(false);
			yinlianCheckBox.setChecked(false);
			break;
		case zhifubao:
			weixinCheckBox.setChecked(false);
			zhifubaoCheckBox.setChecked(true);
			yinlianCheckBox.setChecked(false);
			break;

		case yinlian:
			weixinCheckBox.setChecked(false);
			zhifubaoCheckBox.setChecked(false);
			yinlianCheckBox.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The row and its checkbox select the same type. Tapping an already checked box lets it
		// toggle itself off, and `updatePaymentChecks` then forces it back on.
		case R.id.weixin_payment:
		case R.id.check_weixin:
			paymentType = PaymentType.weixin;
			updatePaymentChecks();
			break;
		case R.id.zhifubao_payment:
		case R.id.check_zhifubao:
			paymentType = PaymentType.zhifubao;
			updatePaymentChecks();
			break;
		case R.id.yinlian_payment:
		case R.id.check_yinlian:
			paymentType = PaymentType.yinlian;
			updatePaymentChecks();
			break;
		case R.id.doit:
			pay();
			break;
		}
	}

	@Override
	public String getPageName() {
		return getString(R.string.shop_payment);
	}

	/**
	 * Dispatches on whatever type is selected at the moment of the tap.
	 */
	private void pay() {
		switch (paymentType) {
		case weixin:
			weixinPaymentAction();
			break;
		case zhifubao:
			startZhifubaoPay();
			break;
		case yinlian:
			yinlianPaymentAction();
			break;
		}
	}

	/**
	 * 微信支付
	 */
	private void weixinPaymentAction() {
		// A new payer is built on every tap.
		new WeixinPayer(this, 5).pay(orderDetail.getUuid());
	}

	/**
	 * 银联支付
	 */
	private void yinlianPaymentAction() {
		new YinlianPayer(this, 5).pay(orderDetail.getUuid());
	}

	/**
	 * Runs `ZhifubaoPayTask` on its own thread so the UI thread is not blocked; each call starts a
	 * fresh thread.
	 */
	public void startZhifubaoPay() {
		Runnable r = new ZhifubaoPayTask(this);
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Nothing happens when the finished screen sent back no intent.
		if (data == null) {
			return;
		}

		/* 处理返回的支付结果 */
		String msg = data.getExtras().getString("pay_result");
		// The match ignores case, so "SUCCESS" also counts; the caller then gets RESULT_OK
		// together with this screen's own starting intent.
		if (msg.equalsIgnoreCase("success")) {
			msg = getString(R.string.shop_payment_successed);
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (msg.equalsIgnoreCase("fail")) {
			msg = getString(R.string.shop_payment_failed);
			// The dialog has an empty confirm label and no cancel button, and
			// `PayFailDialogListener` handles the confirm.
			new SweetAlertDialog(this).setTitleText(msg).setConfirmText("").setConfirmClickListener(new PayFailDialogListener(this)).showCancelButton(false).show();
		} else if (msg.equalsIgnoreCase("cancel")) {
			msg = getString(R.string.here_shop_cancel);
		}
	}

	public void loadPayStatus() {
		Runnable runnable = new PayStatusTask(this);
		Thread t = new Thread(runnable);
		t.start();
	}

	boolean paying;

	@Override
	protected void onResume() {

		super.onResume();

		// The flag is static, so it is cleared before finishing; otherwise a later instance of
		// this screen would close itself on its first resume.
		if (WXPayEntryActivity.weixinPaySuccessed) {
			WXPayEntryActivity.weixinPaySuccessed = false;
			setResult(RESULT_OK, getIntent());
			finish();
		}

	}

}
