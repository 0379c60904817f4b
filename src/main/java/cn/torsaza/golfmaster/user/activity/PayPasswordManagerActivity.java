/*
 * Shows the payment password options that fit the has_payment_code extra: only the set option when
 * no code exists, otherwise the forget and modify options. Each option opens its flow with this
 * screen's extras forwarded. When no code existed, any OK result is passed back and the screen
 * closes.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.pay.activity.PayPsdActivity;
import cn.torsaza.golfmaster.pay.activity.ValidationPhoneActivity;
import cn.master.util.utils.RequestCodeUtil;

import com.lzy.okgo.OkGo;

/**
 * @item 支付密码管理页
 */

public class PayPasswordManagerActivity extends StatActivity {
	public static final String INTENT_HAS_PAYMENT_CODE = "has_payment_code";
	private boolean has_payment_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_password_manager);

		has_payment_code = getIntent().getBooleanExtra(INTENT_HAS_PAYMENT_CODE, false);
		// Without the extra the screen assumes no payment code exists.
		if (has_payment_code) {
			findViewById(R.id.layout_set_password).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_forget_password).setVisibility(View.GONE);
			findViewById(R.id.layout_modify_password).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_set_password:
			// Setting and recovering a password both start with phone validation.
			case R.id.layout_forget_password:
				Intent validation = new Intent(this, ValidationPhoneActivity.class);
				validation.putExtras(getIntent());
				startActivityForResult(validation, RequestCodeUtil.getInstance().obtainRequestCode(ValidationPhoneActivity.class));
				break;

			case R.id.layout_modify_password:
				Intent modify = new Intent(this, PayPsdActivity.class);
				modify.putExtras(getIntent());
				modify.putExtra("modify_password", true);
				startActivityForResult(modify, RequestCodeUtil.getInstance().obtainRequestCode(PayPsdActivity.class));
				break;
				
			// Other clicks, such as back, go to StatActivity's handler.
			default:
				super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first-time setup flow closes itself on success; with an existing code the user
		// stays here.
		if (!has_payment_code) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		OkGo.getInstance().cancelTag(this);
	}

	@Override
	public String getPageName() {
		return "用户_支付密码管理";
	}
	
}
