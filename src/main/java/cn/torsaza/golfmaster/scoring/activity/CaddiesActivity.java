/*
 * Lists the caddies for one scoring group in a pull-to-refresh expandable list and lets the user
 * toggle each one. Tapping a selected Player sends a cancel request, and tapping an unselected one
 * sends an add request. Either success reloads the whole list through onRefresh, which fetches the
 * group's data into mAddPlayer, hands it to the adapter and sets the LoadView status. The status
 * listener then shows or hides the list and the submit button. Every request is tagged with the
 * activity, so onStop cancels them all, and leaving by the submit button or back returns
 * RESULT_OK.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.CaddiesAdapter;
import cn.torsaza.golfmaster.scoring.bean.AddPlayer;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.RefreshExpandableListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * function: 球员列表
 */
public class CaddiesActivity extends StatActivity implements RefreshTimeListener, IXListViewListener {
	/**
	 * The value of this extra is sent as group_uuid on every request this screen makes.
	 */
	public static final String INTENT_GROUP_UUID = "group_uuid";
	/**
	 * This value is copied onto each loaded AddPlayer, because the caddies response does not carry
	 * it.
	 */
	public static final String INTENT_COURSE_NAME = "course_name";
	private RefreshExpandableListView listView;
	private CaddiesAdapter adapter;
	private LoadView loadView;
	/**
	 * A new dialog is created for each add or remove. It may be dismissed by that request's
	 * callbacks or by the onFinish of the refresh that follows.
	 */
	private Dialog loadingDialog;
	/**
	 * Holds the last data loaded. While it is non-null, responses served from cache are ignored.
	 */
	private AddPlayer mAddPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoring_caddies);
		initView();
		// initView must run first, because the load callbacks use listView, loadView and adapter.
		initData();
	}

	private void initData() {
		onRefresh();
	}

	private void initView() {
		listView = (RefreshExpandableListView) findViewById(R.id.listView);
		// Only pull-to-refresh is used; there is no paging, and onLoadMore is empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTimeListener(this);
		loadView = (LoadView) findViewById(R.id.loadview);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child that is not a Player is ignored, but the click is still consumed by
				// returning true.
				Object obj = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				if (obj instanceof Player) {
					Player player = (Player) obj;
					// The selected flag comes from the server data and decides which endpoint is
					// called.
					if (player.isSelected()) {
						removePlayer(player);
					} else {
						addPlayer(player.getUuid());
					}
				}
				return true;
			}
		});
		adapter = new CaddiesAdapter(this, listView);
		listView.setAdapter(adapter);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView.setStatus(LoadView.Status.loading);
				onRefresh();
			}
		});

		loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
			@Override
			public void OnStatusChanged(LoadView.Status status) {
				// Drives the visibility of the list and the submit button from the load status.
				// The default branch covers states such as network_error and leaves only the load
				// view, with its reload click, on screen.
				switch (status) {
					case loading:
						listView.setVisibility(View.GONE);
						findViewById(R.id.btn_submit).setVisibility(View.GONE);
						break;
					case successed:
						findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						break;
					// With no data, the load view is hidden and the empty list is shown, so
					// pull-to-refresh can still be reached.
					case not_data:
						findViewById(R.id.btn_submit).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						loadView.setVisibility(View.GONE);
						break;
					default:
						findViewById(R.id.btn_submit).setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						break;
				}
			}
		});
		// Setting loading here fires the listener above, which hides the list and the button until
		// the first response arrives.
		loadView.setStatus(LoadView.Status.loading);
	}

	private void addPlayer(String addUuid) {
		loadingDialog = DialogUtil.createProgressDialog(this);
		loadingDialog.show();
		// Adds the caddie with a PUT without cache. On success the list is reloaded from the
		// server rather than updated locally.
		OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/scoring/recorders/add_caddie.json")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
				.params("caddie_user_uuid", addUuid)
				.execute(new JsonCallback<BaseResponse<String>>() {

					@Override
					public void onSuccess(Response<BaseResponse<String>> response) {
						onRefresh();
					}

					@Override
					public void onNeedLogin() {
						DialogUtil.resetLoginDialog(CaddiesActivity.this, true);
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

	private void removePlayer(Player player) {
		loadingDialog = DialogUtil.createProgressDialog(this);
		loadingDialog.show();
		// Same request shape as addPlayer, but posted to the cancel endpoint.
		OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/scoring/recorders/cancel.json")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
				.params("caddie_user_uuid", player.getUuid())
				.execute(new JsonCallback<BaseResponse<String>>() {

					@Override
					public void onSuccess(Response<BaseResponse<String>> response) {
						onRefresh();
					}

					@Override
					public void onNeedLogin() {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						DialogUtil.resetLoginDialog(CaddiesActivity.this, false);
					}

					@Override
					public void onError(int statusCode, String msg) {
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(msg);
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

					// Empty: after a success the dialog stays up until the refresh started in
					// onSuccess finishes, and that refresh's onFinish dismisses it.
					@Override
					public void onFinish() {

					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a player is created the list is reloaded. After login it is reloaded only on
		// RESULT_OK; otherwise the login dialog is shown again.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class)) {
			if (resultCode == Activity.RESULT_OK) {
				onRefresh();
			}
		}
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
			if (resultCode == Activity.RESULT_OK) {
				onRefresh();
			} else {
				DialogUtil.resetLoginDialog(this, true);
			}
		}
	}

	@Override
	protected void onStop() {
		// Cancels every request tagged with this activity: the list load and any pending add or
		// remove.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts the list load again if it was cancelled by onStop before it finished.
		if (loadView.getStatus() == LoadView.Status.loading) {
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.btn_submit:// 完成
				// The submit button goes through back handling, so both ways out return the same
				// result.
				onBackPressed();
				break;
		}
	}

	@Override
	public boolean onBackPressedEnd() {
		// Sets RESULT_OK before the base back handling finishes, so the caller gets RESULT_OK
		// whether the user left by the button or by back.
		setResult(Activity.RESULT_OK);
		return super.onBackPressedEnd();
	}

	@Override
	public void onRefreshTime(TextView textView) {
		// Shows the time stored under this class name. That time is saved at the end of every
		// load, whether it succeeded or failed.
		textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(this, LastUpdateTimeUtil.getInstance(this).obtainTime(CaddiesActivity.class.getName())));
	}

	@Override
	public void onRefresh() {
		OkGo.<BaseResponse<AddPlayer>>get(NetworkConstant.API_URL + "/v10/scoring/recorders/caddies.json")
				.tag(this)
				.params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.execute(new JsonCallback<BaseResponse<AddPlayer>>() {

					@Override
					public void onSuccess(Response<BaseResponse<AddPlayer>> response) {
						// A cached response is used only before any data has loaded, so a cached
						// copy never replaces data already shown.
						if (response.isFromCache() && mAddPlayer != null) {
							return;
						}
						mAddPlayer = response.body().data;
						mAddPlayer.setCourse_name(getIntent().getStringExtra(INTENT_COURSE_NAME));
						// A null or empty friends list counts as no data.
						if (mAddPlayer.getFriends() == null || mAddPlayer.getFriends().size() == 0) {
							loadView.setStatus(LoadView.Status.not_data);
						} else {
							loadView.setStatus(LoadView.Status.successed);
						}

						adapter.setAddPlayer(mAddPlayer);
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onNeedLogin() {
						DialogUtil.resetLoginDialog(CaddiesActivity.this, true);
					}

					@Override
					public void onError(int statusCode, String msg) {
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(msg);
						}
						// A failed refresh keeps a list that is already shown. The error state
						// appears only when no load has succeeded yet.
						if (loadView.getStatus() != LoadView.Status.successed) {
							loadView.setStatus(LoadView.Status.network_error);
						}
					}

					@Override
					public void onFinish() {
						// Also dismisses any dialog left open by an add or remove that triggered
						// this refresh.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						listView.stopRefresh();
						LastUpdateTimeUtil.getInstance(CaddiesActivity.this).saveTime(CaddiesActivity.class.getName(), System.currentTimeMillis());
					}
				});
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public String getPageName() {
		return "球员列表";
	}
}
