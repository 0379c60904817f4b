/*
 * Collects a phone number, asks the user service for a verification code, and then opens the next
 * screen for the captcha mode passed in the launch intent. The Next button is enabled only while
 * the typed text matches the phone pattern. A successful request writes the phone and the returned
 * AccountStatus into this activity's own intent extras, which are then copied whole into the
 * intent for the next screen. An OK result from that screen is passed up unchanged and this screen
 * closes, while the right button returns RESULT_CANCELED carrying the typed phone.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SendCodeActivity extends StatActivity {
	private EditText et_phone;
	private TextView tv_hint;
	private String phone;
	private Dialog dialogAskSend;
	private Dialog pd_send;
	public static final String KEY_PHONE = "phone";
	public static final String KEY_DATE = "date";

	/**
	 * A null message falls back to the generic send-failure text, and the hint is made visible on
	 * every call.
	 */
	private void setHint(String s) {
		if (s == null) {
			s = getString(R.string.send_failure);
		}
		tv_hint.setText(s);
		tv_hint.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "me", map, 1);

		setContentView(R.layout.layout_send_code);

		initView();
		// The button starts disabled. The prefill at the end of onCreate runs after the watcher is
		// attached, so a valid prefilled number enables it.
		findViewById(R.id.btn_next).setEnabled(false);

		// The mode is stored under the enum's class name. Without it the screen shows an upgrade
		// message and closes before any listener is set up.
		LoginPassActivity.CaptchaMode mode = (LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName());
		if (mode == null) {
			ToastUtil.show("请升级到最新版本使用此功能");
			finish();
			return;
		}
		switch (mode) {
			case LOGIN:
				setTitle(getString(R.string.phone_login));
				// Only LOGIN shows the right button, which is the route back that returns the
				// phone.
				findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
				break;
			case REG:
				setTitle(getString(R.string.register));
				findViewById(R.id.btn_right).setVisibility(View.GONE);
				break;
			case RESET:
				setTitle(getString(R.string.retrieve_password));
				findViewById(R.id.btn_right).setVisibility(View.GONE);
				break;
		}

		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Validation trims the text, but onClick sends the untrimmed text, so surrounding
				// spaces still reach the request.
				String phoneNumberStr = s.toString().trim();
				if (MatcherUtil.matcher(phoneNumberStr, MatcherUtil.ValuesType.PHONE)) {
					findViewById(R.id.btn_next).setEnabled(true);
				} else {
					findViewById(R.id.btn_next).setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		if (!StringUtil.isNullOrEmpty(getIntent().getStringExtra(KEY_PHONE))) {
			// The phone extra is shown as passed, so leading zeros or a plus sign are kept.
			et_phone.setText(getIntent().getStringExtra(KEY_PHONE));
		}
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The phone is re-read on every click, so it reflects the field at the moment the button
		// is pressed.
		phone = et_phone.getText().toString();
		switch (v.getId()) {
			case R.id.btn_next:
				if (StringUtil.isNullOrEmpty(phone)) {
					tv_hint.setText(getString(R.string.enter_phoneNumber));
					return;
				}
				sendCode(phone);
				break;
			case R.id.btn_right:
				// Copying the launch intent keeps the mode extra and any other incoming extras in
				// the result.
				Intent intent = new Intent(getIntent());
				// The login screen reads the phone back as a String.
				intent.putExtra(KEY_PHONE, et_phone.getText().toString());
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
		}
	}


	private void sendCode(final String phone) {
		// A fresh progress dialog is made for each request and closed in onFinish.
		pd_send = DialogUtil.createProgressDialog(this);
		pd_send.show();
		// NO_CACHE forces a network call on every send. The condition parameter is the mode's
		// getValue(), read again from the launch intent.
		OkGo.<BaseResponse<AccountStatus>>get(NetworkConstant.API_URL_USER + "/sessions/get_captcha")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("phone", phone)
				.params("condition", ((LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName())).getValue())
				.execute(new JsonCallback<BaseResponse<AccountStatus>>() {
					@Override
					public void onSuccess(Response<BaseResponse<AccountStatus>> response) {
						final AccountStatus date = response.body().data;
						// Writing into getIntent() lets the start methods pass everything on
						// through putExtras. A repeated send overwrites the same two keys.
						getIntent().putExtra(KEY_PHONE, phone);
						getIntent().putExtra(KEY_DATE, date);
						cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.verification_code_sent_successfully);
						tv_hint.setText("");
						switch ((LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName())) {

							case LOGIN:
								startLogin(date);
								break;
							case REG:
								startReg(date);
								break;
							case RESET:
								startReset(date);
								break;
						}
					}

					@Override
					public void onError(int code, String message) {
						tv_hint.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(message)) {
							// With no message, the numeric code is turned into text and looked up
							// as a resource string. A null lookup ends up as the send-failure
							// text.
							SendCodeActivity.this.setHint(ResourcesUtils.getString(code + ""));
						} else {
							SendCodeActivity.this.setHint(message);
						}
					}

					@Override
					public void onFinish() {
						// The guard covers a dialog that is already gone when the request
						// finishes.
						if (pd_send != null && pd_send.isShowing()) {
							pd_send.dismiss();
						}
					}

					@Override
					public void onNeedLogin() {
					}

				});
	}

	/**
	 * RESET and LOGIN both open SetPassActivity and obtain their request code from the same class.
	 */
	private void startReset(AccountStatus date) {
		Intent intent = new Intent();
		intent.setClass(this, SetPassActivity.class);
		intent.putExtras(this.getIntent());
		SendCodeActivity.this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SetPassActivity.class));
	}

	private void startReg(AccountStatus date) {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		intent.putExtras(this.getIntent());
		SendCodeActivity.this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(RegisterActivity.class));
	}

	private void startLogin(AccountStatus date) {
		Intent intent = new Intent();
		intent.setClass(this, SetPassActivity.class);
		intent.putExtras(this.getIntent());
		SendCodeActivity.this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SetPassActivity.class));
	}

	@Override
	public boolean onBackPressedEnd() {
		// Back leaves with RESULT_CANCELED and no data, unlike the right button.
		setResult(RESULT_CANCELED);
		return false;
	}

	@Override
	public String getPageName() {
		// Also sent as the "page" value of the analytics event in onCreate.
		return "用户_发送验证码";
	}
}
