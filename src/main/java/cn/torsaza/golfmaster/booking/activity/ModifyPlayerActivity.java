/*
 * Edits or deletes one booking player passed in the launch intent. initData fills the name and
 * phone fields from that player. onClick sends a PUT (save) or DELETE (delete) to the booking
 * players endpoint with the user id, token and player uuid, and shows a progress dialog until the
 * request finishes. On success the activity sets RESULT_OK and finishes; the back image returns
 * RESULT_CANCELED instead. Requests are tagged with the activity so onStop can cancel those still
 * pending.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ModifyPlayerActivity extends StatActivity implements
		View.OnClickListener {
	/**
	 * The same key is used to read the player from the launch intent and to return it after a
	 * delete.
	 */
	public static final String INTENT_PLAYER = "player";

	private EditText edit_name, edit_phone;

	/**
	 * The launcher must supply a Player under INTENT_PLAYER; initData dereferences it without a
	 * null check.
	 */
	private Player mPlayer;

	// 等待对话框
	private Dialog submitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_player);
		// initView must run first, because initData writes into the edit fields it looks up.
		initView();
		initData();

		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	private void initView() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Next on the name field fires a click on the phone field; returning true
						// tells the framework the action was handled.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							edit_phone.performClick();
							return true;
						}
						return false;
					}
				});
		edit_phone
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							// Done on the phone field fires the click handler of the
							// btn_continue_add view and consumes the action.
							findViewById(R.id.btn_continue_add).performClick();
							return true;
						}
						return false;
					}
				});
	}

	private void initData() {
		mPlayer = (Player) getIntent().getSerializableExtra(INTENT_PLAYER);
		edit_name.setText(mPlayer.getName());
		edit_phone.setText(mPlayer.getPhone());
		// Leaves the cursor in the phone field once both fields are filled.
		edit_phone.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// The dialog is shown before validation, so the empty-name branch has to dismiss it
			// right away.
			submitDialog = DialogUtil.createProgressDialog(this);
			submitDialog.show();
			// The delete request sends no name, yet it is still blocked while the trimmed name
			// field is empty.
			if (StringUtil.isNullOrEmpty(edit_name.getText().toString().trim())) {
				ToastUtil.show(getResources().getString(
						R.string.The_name_cannot_be_empty));
				submitDialog.dismiss();
			} else {
                // DELETE with form params and no caching; tag(this) lets onStop cancel it.
                OkGo.<BaseResponse<Player>>delete(NetworkConstant.API_URL + "/v10/booking/players")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
						.params("user_uuid", MyInfoModel.getInstance().getMyId())
						.params("token",
								MyInfoModel.getInstance().getToken())
						.params("uuid",
								mPlayer.getUuid())
						.execute(new JsonCallback<BaseResponse<Player>>() {

                            @Override
                            public void onSuccess(Response<BaseResponse<Player>> response) {
                                ToastUtil.show("删除成功");
                                // Reuses the launch intent and stores the original player under
                                // the same key, so the caller gets back the player that was
                                // deleted.
                                Intent intent = getIntent();
                                intent.putExtra(INTENT_PLAYER, mPlayer);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNeedLogin() {
                                // The false flag is passed through to the login-reset dialog
                                // helper.
                                DialogUtil.resetLoginDialog(ModifyPlayerActivity.this, false);
                            }

                            @Override
							public void onError(int code, String msg) {
								// An empty server message falls back to the generic server-error
								// string.
								if (TextUtils.isEmpty(msg)) {
									ToastUtil.show(R.string.servererrortips);
								} else {
									ToastUtil.show(msg);
								}
							}

                            @Override
                            public void onFinish() {
                                // Dismisses the progress dialog once the request completes,
                                // whether it succeeded or failed.
                                submitDialog.dismiss();
                            }
						});
			}
			break;
		case R.id.btn_save:
			submitDialog = DialogUtil.createProgressDialog(this);
			submitDialog.show();
			// The name is trimmed before the check and the send; the phone is trimmed too but may
			// be empty.
			final String name = edit_name.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(name)) {
				ToastUtil.show(getResources().getString(R.string.The_name_cannot_be_empty));
				submitDialog.dismiss();
			} else {
				// PUT to the same endpoint as delete, adding the edited name and phone.
				OkGo.<BaseResponse<Player>>put(NetworkConstant.API_URL + "/v10/booking/players")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("uuid", mPlayer.getUuid())
                        .params("name", name)
                        .params("phone", edit_phone.getText().toString().trim())
                        .execute(new JsonCallback<BaseResponse<Player>>() {

                            @Override
                            public void onSuccess(Response<BaseResponse<Player>> response) {
                                ToastUtil.show("修改成功");
                                // The named component starts nothing here. setResult hands the
                                // intent back to whichever activity started this one, and it
                                // carries no player data.
                                Intent intent = new Intent(ModifyPlayerActivity.this,
                                        PlayerListActivity.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(ModifyPlayerActivity.this, false);
                            }

                            @Override
                            public void onError(int code, String msg) {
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
			}
			break;
		case R.id.image_back:
			// Back returns no data, so the caller can tell this apart from a save or a delete.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
        // Cancels every request tagged with this activity, so their callbacks do not touch it
        // after it stops.
        OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		// This name goes into the analytics event sent from onCreate.
		return "订场_添加打球人名";
	}
}
