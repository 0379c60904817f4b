/*
 * Adds a player to a scoring group by phone number. The submit button is enabled only while the
 * trimmed input matches MatcherUtil's phone pattern. Submitting, by the button or the keyboard's
 * Done action, sends a PUT with the group uuid from the intent and the field's text. On success
 * the screen returns RESULT_OK and closes. The request is tagged with the activity so onStop can
 * cancel it.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * function: 手机号加球员
 */
public class CreatePlayerActivity extends StatActivity implements View.OnClickListener {

	private Button btn_submit;
	private EditText et_phone;

	/**
	 * One dialog, created in initData, is reused for every submit.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_player);
		initView();
		initData();
	}

	private void initData() {
		loadingDialog = DialogUtil.createProgressDialog(this);
	}

	private void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				// The button is disabled on every change and re-enabled only on a match, so its
				// state always tracks the current text.
				btn_submit.setEnabled(false);
				String phone = sequence.toString().trim();
				if (MatcherUtil.matcher(phone, MatcherUtil.ValuesType.PHONE)) {
					btn_submit.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Routes Done through the button's click handling, so both paths reach save
					// the same way.
					btn_submit.performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.btn_submit:// 提交
				save();
				break;
			case R.id.image_back:// 返回键
				// The soft keyboard is hidden before closing, when a focused view exists.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;
		}
	}

	private void save() {
		loadingDialog.show();
		OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/scoring/players/add_player_by_phone.json")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("group_uuid", getIntent().getStringExtra("group_uuid"))
				.params("phone", et_phone.getText().toString())
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.execute(new JsonCallback<BaseResponse<String>>() {

					@Override
					public void onSuccess(Response<BaseResponse<String>> response) {
						// RESULT_OK tells the caller that a player was added, so it can reload.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onNeedLogin() {
						DialogUtil.resetLoginDialog(CreatePlayerActivity.this, false);
					}

					@Override
					public void onError(int statusCode, String msg) {
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(msg);
						}
					}

					@Override
					public void onFinish() {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
			if (resultCode == RESULT_OK) {
				// After a successful login only the progress dialog is recreated; the phone number
				// is not resubmitted automatically.
				initData();
			} else {
				DialogUtil.resetLoginDialog(this, false);
			}
		}
	}

	@Override
	protected void onStop() {
		// Cancels a pending add request when the screen is no longer visible.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		return "新建球员";
	}
}
