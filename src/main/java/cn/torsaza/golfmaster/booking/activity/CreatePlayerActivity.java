/*
 * Collects a player's name and optional phone, posts each one to the booking players endpoint, and
 * keeps every player the server returns so the caller receives them all when the screen closes.
 * The form can be submitted several times in a row: each success appends to mPlayers, clears both
 * fields and sets hasModified. onBackPressedEnd hands the gathered list back as the result only
 * after at least one success. onStop cancels any request still tagged with this activity, so its
 * callbacks stop running once the screen is no longer visible.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatePlayerActivity extends StatActivity implements View.OnClickListener {
	private EditText edit_name;
	private EditText edit_phone;
	/**
	 * Becomes true after the first successful add and is never reset; it decides whether a result
	 * is returned.
	 */
	private boolean hasModified;
	/**
	 * Grows by one player per successful request, in the order the server answered.
	 */
	private ArrayList<Player> mPlayers = new ArrayList<>();
	private Dialog submitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_player);
		initView();

		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	private void initView() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true marks the Next action as handled, so the keyboard's own handling
				// of it does not run.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					edit_phone.performClick();
					return true;
				}
				return false;
			}
		});
		edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the phone field submits the form through the same click path as
				// the continue button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(R.id.btn_continue_add).performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue_add:
			String name = edit_name.getText().toString().trim();

			// The name was trimmed first, so a name of only spaces is rejected too, and clearing
			// the field removes the leftover spaces.
			if(StringUtil.isNullOrEmpty(name)) {
				ToastUtil.show(getResources().getString(R.string.The_name_cannot_be_empty));
				edit_name.setText("");
				return;
			}
			// Kept in a field so that onFinish can dismiss it after either success or error.
			submitDialog = DialogUtil.createProgressDialog(this);
			submitDialog.show();
			// The phone is sent trimmed but unchecked, so an empty phone is accepted; the user id
			// and token come from the shared login model.
			OkGo.<BaseResponse<Player>>post(NetworkConstant.API_URL + "/v10/booking/players")
					.tag(this)
					.cacheMode(CacheMode.NO_CACHE)
					.params("user_uuid", MyInfoModel.getInstance().getMyId())
					.params("token", MyInfoModel.getInstance().getToken())
					.params("name", name)
					.params("phone", edit_phone.getText().toString().trim())
					.execute(new JsonCallback<BaseResponse<Player>>() {
						@Override
						public void onSuccess(Response<BaseResponse<Player>> response) {
							mPlayers.add(response.body().data);
							ToastUtil.show("添加成功");
							edit_name.setText(null);
							edit_phone.setText(null);
							// Focus returns to the name field so the next player can be typed
							// straight away.
							edit_name.requestFocus();
							hasModified = true;
						}
						@Override
						public void onNeedLogin() {
							// A login-expired answer opens the re-login dialog instead of showing
							// a toast.
							DialogUtil.resetLoginDialog(CreatePlayerActivity.this, false);
						}
						@Override
						public void onError(int code, String msg) {
							// An empty server message falls back to the generic server error text.
							if (TextUtils.isEmpty(msg)) {
								ToastUtil.show(R.string.servererrortips);
							} else {
								ToastUtil.show(msg);
							}
						}

						@Override
						public void onFinish() {
							submitDialog.dismiss();
						}
					});

			break;
		case R.id.image_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onStop() {
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public boolean onBackPressedEnd() {
		if (hasModified) {
			// The launching intent is reused as the result, so its original extras travel back
			// together with the players list.
			Intent data = getIntent();
			data.putExtra("players", mPlayers);
			setResult(RESULT_OK, data);
		}
		return super.onBackPressedEnd();
	}

	@Override
	public String getPageName() {
		return "订场_添加打球人名";
	}

}
