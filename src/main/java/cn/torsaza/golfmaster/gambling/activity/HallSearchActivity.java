/*
 * Searches the rooms of one hall by keyword and lists them, paging with the last room shown as the
 * cursor. Any non-empty text change, or the keyboard's search action, calls onRefresh. onRefresh
 * fetches the first page and drops the response if the field has changed since. onLoadMore sends
 * the last room's uuid as "endpoint" and passes the next page to the adapter. onSucceed dispatches
 * on the tag: a refresh replaces the list and section title, and a load-more adds rooms or shows a
 * toast when none came back. Tapping a room opens the login screen, a room details screen chosen
 * by game type, or the join screen, depending on the room's joined flag. Requests are tagged with
 * the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.SearchHallAdapter;
import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBrieflyBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 大厅房间搜索界面
 */
public class HallSearchActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener, RefreshTimeListener {
	/** 大厅UUID */
	public static String INTENT_HALL_UUID = "hall_uuid";
	/**
	 * Tag for first-page results; onSucceed and onNeedLogin branch on it.
	 */
	private final String TAG_REFRESH = "refresh";
	/**
	 * Tag for next-page results.
	 */
	private final String TAG_LOADMORE = "loadmore";
	/**
	 * Hall uuid from INTENT_HALL_UUID, sent as "hall_uuid" in both requests.
	 */
	private String round_uuid;
	private EditText edit_search;
	private ImageView image_cancel;
	private SearchHallAdapter adapter;

	private XListView listView;

	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall_search);
		round_uuid = getIntent().getStringExtra(INTENT_HALL_UUID);
		// Sends a Umeng "events" event with this page's name and a value of 1.
		Map<String, String> value = new HashMap<String, String>();
		value.put("page", getPageName());
		MobclickAgent.onEventValue(this, "events", value, 1);
		initView();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listView);
		// The footer loads further pages, but pull-down is off, so first pages come only from
		// typing or the search action.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setRefreshTimeListener(this);
		adapter = new SearchHallAdapter();
		listView.setAdapter(adapter);
		edit_search = (EditText) findViewById(R.id.edit_search);
		image_cancel = (ImageView) findViewById(R.id.image_cancel);
		edit_search.addTextChangedListener(textWatcher);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; returning false leaves other actions to the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftKeyboard();
					onRefresh();
					return true;
				}
				return false;
			}
		});
	}

	public void onSucceed(String tag, boolean isPreferences, Object data) {
		switch (tag) {
			case TAG_REFRESH:
				HallBean bean = (HallBean) data;
				listView.setVisibility(View.VISIBLE);
				// The hall name in the response becomes the section title above the rooms.
				adapter.setSectionTitle(bean.getName());
				listView.stopRefresh();
				// A refresh replaces whatever rooms the list held.
				adapter.setDatas(bean.getRooms());
				adapter.notifyDataSetChanged();
				// Stores the SEARCH_HALL time that onRefreshTime shows.
				LastUpdateTimeUtil.getInstance(this).saveTime(
						AppConstant.LastUpdateTimeKey.SEARCH_HALL.toString(),
						System.currentTimeMillis());
				break;
			case TAG_LOADMORE:
				// The footer is stopped before the check, so it resets even when nothing is added.
				listView.stopLoadMore();
				HallBean room = (HallBean) data;
				// An empty page only shows a toast; the rooms already listed stay.
				if ("".equals(room.getRooms()) || room.getRooms().size() == 0)
					ToastUtil.show(this, "未找到此房间");
				else {
					// Hands the next page to the adapter; the last item afterwards becomes the
					// next cursor.
					adapter.setAllDatas(room.getRooms());
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for ids handled by the base class.
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.btn_cannel) {
			hideSoftKeyboard();
			finish();
		} else if (i == R.id.image_cancel) {
			InputMethodManager inputManager = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(edit_search, 0);
			// Clearing the text also fires the text watcher with empty text, which hides the list
			// and the clear icon too.
			edit_search.setText("");
			listView.setVisibility(View.GONE);
			image_cancel.setVisibility(View.GONE);
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(
					HallSearchActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Each non-empty change sends a request; a whitespace-only text reaches onRefresh,
			// which trims it and shows the empty-keyword toast instead.
			if (s.length() > 0) {
				image_cancel.setVisibility(View.VISIBLE);
				onRefresh();
			} else {
				InputMethodManager inputManager = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_search, 0);
				listView.setVisibility(View.GONE);
				image_cancel.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onRefresh() {
		// Checked on trimmed text, but the untrimmed text is sent as the key.
		if (edit_search.getText().toString().trim().length() > 0) {
			if (!edit_search.hasFocus()) {
				hideSoftKeyboard();
			}
			// A result is only used while its keyword still matches the field.
			final String key = edit_search.getText().toString();
			OkGo.<BaseResponse<HallBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/search")
					.tag(this)
					.params("hall_uuid", round_uuid)
					.params("key", key)
					.params("user_uuid", MyInfoModel.getInstance().getMyId())
					.params("token", MyInfoModel.getInstance().getToken())
					.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
					.execute(new JsonCallback<BaseResponse<HallBean>>() {
						@Override
						public void onSuccess(Response<BaseResponse<HallBean>> response) {
							// For example, typing "a" then "ab" sends two requests; if the "a"
							// response arrives after "ab" was typed, it is dropped and the list
							// keeps waiting for "ab".
							if (!key.equals(edit_search.getText().toString())) {
								return;
							}
							HallSearchActivity.this.onSucceed(TAG_REFRESH, false, response.body().data);
						}

						@Override
						public void onNeedLogin() {
							HallSearchActivity.this.onNeedLogin(TAG_REFRESH);
						}

						@Override
						public void onError(int status, String msg) {
							if (TextUtils.isEmpty(msg)) {
								cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
							} else {
								cn.torsaza.golfmaster.utils.ToastUtil.show(msg);
							}
						}

						@Override
						public void onFinish() {
							if (!edit_search.hasFocus()) {
								HallSearchActivity.this.hideSoftKeyboard();
							}
							// Stops the refresh indicator once the request completes.
							listView.stopRefresh();
						}
					});
		} else {
			ToastUtil.showTips(this, R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
		}
	}

	@Override
	public void onLoadMore() {
		// The last room shown is the paging cursor; an empty result has none.
		if (adapter.getCount() == 0) {
			listView.stopLoadMore();
			return;
		}
		// Paging asks for the rooms after the cursor in this hall.
		OkGo.<BaseResponse<HallBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/search")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("hall_uuid", round_uuid)
				.params("endpoint", adapter.getItem(adapter.getCount() - 1).getRoom_uuid())
				.params("key", edit_search.getText().toString())
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
				.execute(new JsonCallback<BaseResponse<HallBean>>() {
					@Override
					public void onSuccess(Response<BaseResponse<HallBean>> response) {
						HallSearchActivity.this.onSucceed(TAG_LOADMORE, false, response.body().data);
					}

					@Override
					public void onNeedLogin() {
						HallSearchActivity.this.onNeedLogin(TAG_LOADMORE);
					}

					@Override
					public void onError(int status, String msg) {
						if (TextUtils.isEmpty(msg)) {
							cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
						} else {
							cn.torsaza.golfmaster.utils.ToastUtil.show(msg);
						}
					}
					@Override
					public void onFinish() {
						HallSearchActivity.this.hideSoftKeyboard();
						listView.stopLoadMore();
					}
				});
	}

	/** 进入房间 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are read through the parent's adapter; anything that is not a RoomBrieflyBean is
		// ignored.
		Object obj = parent.getAdapter().getItem(position);
		if (obj instanceof RoomBrieflyBean) {
			RoomBrieflyBean brief = (RoomBrieflyBean) obj;
			// Three states: null means not logged in, true means already in the room, false means
			// not joined.
			Boolean room = brief.getJoind();
			if (room == null) {
				// 未登录
				startActivityForResult(
						new Intent(this, LoginPassActivity.class),
						RequestCodeUtil.getInstance().obtainRequestCode(
								LoginPassActivity.class));
			} else if (room == true) {
				// 进入房间
				String roomType = brief.getGame_type();
				Intent intent = new Intent();
				// "gang_fights" opens the multi-player room screen; every other type opens the
				// single room screen, both with the room uuid under "uuid".
				switch (roomType) {
					// 群殴房间
					case "gang_fights":
						intent.setClass(this, GamblingMultiPlayerRoomDetailsActivity.class);
						intent.putExtra("uuid", brief.getRoom_uuid());
						break;
					default:
						intent.setClass(this, GamblingRoomDetailsActivity.class);
						intent.putExtra("uuid", brief.getRoom_uuid());
						break;
				}
				startActivity(intent);
			} else {
				// 未加入房间
				Intent intent = new Intent(this, EnterRoomActivity.class);
				// The join screen receives the uuid under "room_uuid", not "uuid".
				intent.putExtra("room_uuid", brief.getRoom_uuid());
				startActivity(intent);
			}

		}
	}

	@Override
	public void onRefreshTime(TextView textView) {
		// Reads the SEARCH_HALL time that onSucceed stores after each first-page result.
		textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
				textView.getContext(), LastUpdateTimeUtil.getInstance(this)
						.obtainTime(AppConstant.LastUpdateTimeKey.SEARCH_HALL.toString())));
	}

	public void onNeedLogin(String tag) {
		// Stops only the indicator of the request that needed login; an unknown tag stops neither.
		if (TAG_REFRESH.equals(tag)) {
			listView.stopRefresh();
		} else if (TAG_LOADMORE.equals(tag)) {
			listView.stopLoadMore();
		}
		SweetAlertDialog alertDialog = new SweetAlertDialog(this);
		alertDialog.setTitleText(getString(R.string.tips));
		alertDialog.setContentText(getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
		alertDialog.setConfirmText(getString(R.string.Log_back_in));
		alertDialog.setCancelText(getString(R.string.cancel));
		// Not cancelable, so the user has to choose between logging in again and cancelling.
		alertDialog.setCancelable(false);
		alertDialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						Intent intent = new Intent(HallSearchActivity.this,
								LoginPassActivity.class);
						startActivityForResult(
								intent,
								RequestCodeUtil.getInstance().obtainRequestCode(
										LoginPassActivity.class));
					}
				});
		alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				// Cancelling logs out and runs the search again without a login.
				MyInfoModel.getInstance().logoutAll();
				onRefresh();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RequestCodeUtil.getInstance().obtainRequestCode(
				LoginPassActivity.class);
	}

	@Override
	protected void onStop() {
		// Pending searches are cancelled before the base class stops.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		// Page name used for statistics and in the Umeng event sent in onCreate.
		return "竞猜_房间搜索";
	}

}
