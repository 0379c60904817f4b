/*
 * Shows a tournament's stroke-play leaderboard for the "side_bar_uuid" intent extra, first from
 * the locally cached scoreboard and then from a network request. onStart runs onItemFirstShow,
 * which draws the cached copy and starts the list's pull-refresh. onRefresh keeps the cached copy
 * in old and sends the request, whose result arrives in onSucceed or onFailed. refreshData is the
 * single place that fills the header, the notification ticker, the share data and the adapter, and
 * compare marks each player's rise or fall against old. The last successful update time is kept
 * per tournament in shared preferences and read back for the refresh header.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.SingleStrokeRankAdapter;
import cn.torsaza.golfmaster.newmatch.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.activity.UserScoreCardActivity;
import cn.torsaza.golfmaster.newmatch.activity.UserSearchActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.SingleStrokeScoreboardEntity;
import cn.torsaza.golfmaster.newmatch.view.PinnedHeaderExpandableXListView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.UserManager;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.common.ActivityCodeManager;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SingleStrokeRankListFragment extends StatFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener, FailedListener, OnFailedListener {

	/**
	 * Tag given to the scoreboard request; onSucceed only handles results whose tag is non-null.
	 */
	private static final String TAG_GET = "refresh";

	ImageButton ibtn_serch;
	SingleStrokeRankAdapter adapter;
	PinnedHeaderExpandableXListView listView;
	private TextView pos;
	private TextView tv_aa;
	private TextView player;
	private TextView lb_today;
	private TextView lb_thru;
	private TextView lb_score;
	/**
	 * Scoreboard read from the cache just before each network request, used by compare as the
	 * baseline for position changes. It stays null until onRefresh first runs, and then compare
	 * leaves the rows as they are.
	 */
	private SingleStrokeScoreboardEntity old;
	/**
	 * Tournament id from the hosting activity's intent. It is also part of the shared-preferences
	 * key for the last update time and is passed to the search screen.
	 */
	private String uuid;

	LoadView lv_load;

	ScrollForeverTextView scrollForeverTextView;

	/**
	 * Puts the notification text on the scrolling ticker when a message arrives. refreshData posts
	 * the message 300 ms after a network result and never for cached data.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SingleStrokeScoreboardEntity msgs = (SingleStrokeScoreboardEntity) msg.obj;
			if (scrollForeverTextView != null && msgs != null)
				scrollForeverTextView.setText(String.format("%s", msgs.getNotification()));

		}
	};

	@Override
	public String getPageName() {
		return "赛事_排行榜";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// uuid has to be set before onStart, because onItemFirstShow skips the load when it is
		// null.
		uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.single_stroke_ranklist_fragment, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts: the cached data is drawn first, then a network
		// refresh begins.
		onItemFirstShow();
	}

	private void initView() {
		View view = getView();
		pos = (TextView) view.findViewById(R.id.pos);
		tv_aa = (TextView) view.findViewById(R.id.tv_aa);
		player = (TextView) view.findViewById(R.id.player);
		lb_today = (TextView) view.findViewById(R.id.lb_today);
		lb_thru = (TextView) view.findViewById(R.id.lb_thru);
		lb_score = (TextView) view.findViewById(R.id.lb_score);

		// Outside China the six column headers shrink to 8, in the scaled-pixel unit that
		// setTextSize uses by default.
		if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
			pos.setTextSize(8);
			tv_aa.setTextSize(8);
			player.setTextSize(8);
			lb_today.setTextSize(8);
			lb_thru.setTextSize(8);
			lb_score.setTextSize(8);
		}

		ibtn_serch = (ImageButton) view.findViewById(R.id.ibtn_search);
		ibtn_serch.setOnClickListener(this);
		listView = (PinnedHeaderExpandableXListView) view.findViewById(R.id.listView);

		lv_load = (LoadView) getView().findViewById(R.id.lv_loadview);

		// Retry from an error state restarts the list's pull-refresh and puts the load view back
		// to loading.
		lv_load.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.startRefresh();
				lv_load.setStatus(LoadView.Status.loading);
			}
		});
		// The search button shows only while the status is successed; loading, error and no-data
		// states hide it.
		lv_load.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
			@Override
			public void OnStatusChanged(LoadView.Status currentStatus) {
				if (currentStatus == LoadView.Status.successed) {
					ibtn_serch.setVisibility(View.VISIBLE);
				} else {
					ibtn_serch.setVisibility(View.GONE);
				}
			}
		});
		lv_load.setNoDateErrStrId(R.string.match_score_list_no_data_tips);

		// Only pull-to-refresh is used; this fragment listens for the refresh, the last-update
		// time text and row taps.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTimeListener(this);
		listView.setOnItemClickListener(this);
		adapter = new SingleStrokeRankAdapter();
		// Rows that ask the user to log in open the login screen for a result; onActivityResult
		// reloads when the login succeeds.
		adapter.setOnLoginClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没登录
				startActivityForResult(new Intent(getActivity(), LoginPassActivity.class), ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class));
			}
		});
		listView.setAdapter(adapter);

		scrollForeverTextView = (ScrollForeverTextView) getView().findViewById(R.id.tv_msg);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so only a successful login under the same request code
		// triggers a reload.
		if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class) && resultCode == -1) {
			onItemFirstShow();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_search:
				// The search screen receives the tournament id as group_uuid; each tap is counted
				// once as an analytics event.
				Intent intent = new Intent(getActivity(), UserSearchActivity.class);
				intent.putExtra("group_uuid", uuid);
				Map<String, String> map = new HashMap<String, String>();
				map.put("event", "搜索");
				MobclickAgent.onEventValue(getActivity(), "events", map, 1);
				getActivity().startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only competitor rows are handled, and element picks the action: scoreboard opens that
		// player's score card, promotion does nothing, and sponsor opens its URL in any app that
		// handles a view intent.
		if (parent.getAdapter().getItem(position) != null &&
				parent.getAdapter().getItem(position) instanceof SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity) {
			SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity =
					(SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity) parent.getAdapter().getItem(position);


			if (entity.getElement().equals("scoreboard")) { //记分卡


				Intent intent = new Intent(getActivity(), UserScoreCardActivity.class);
				intent.putExtra("uuid", entity.getPlayer_uuid());
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("event", "记分卡");
				MobclickAgent.onEventValue(getActivity(), "events", map1, 1);
				startActivity(intent);

			} else if (entity.getElement().equals("promotion")) { //广告

			} else if (entity.getElement().equals("sponsor")) { //赞助
				// If no app can open the sponsor URL, the ActivityNotFoundException is caught and
				// logged, so the tap does nothing instead of crashing.
				try {
					Intent intent = new Intent();

					intent.setAction("android.intent.action.VIEW");
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("event", "赞助商");
					MobclickAgent.onEventValue(getActivity(), "events", map2, 1);
					Uri content_url = Uri.parse(entity.getUrl());
					intent.setData(content_url);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * A view that has already loaded is not covered by the loading state. The cache is drawn with
	 * cache=true, so a missing cache does not switch to no-data before the network answers.
	 */
	public void onItemFirstShow() {
		if (lv_load.getStatus() != LoadView.Status.successed) {
			lv_load.setStatus(LoadView.Status.loading);
		}
		if (uuid != null) {  //先从本地缓存读取
			SingleStrokeScoreboardEntity entity = MatchApi.getCachedScoreboard(
					UserManager.getInstance().getToken(),
					uuid
					, getContext().getResources().getConfiguration().locale.getLanguage()
			);
			refreshData(entity, true);
			listView.startRefresh();
		}

	}

	@Override
	public void onRefresh() {
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("event", "排行榜刷新");
		MobclickAgent.onEventValue(getActivity(), "events", map3, 1);
		// Reads the cached scoreboard as compare's baseline before asking for a new one. The
		// request reports failures to this fragment through both failure-listener types.
		old = MatchApi.getCachedScoreboard(UserManager.getInstance().getToken(), uuid,
				getContext().getResources().getConfiguration().locale.getLanguage());
		VolleyRequest request = new VolleyRequest(TAG_GET);
		request.setOnFailedListener((OnFailedListener) this);
		request.setFailedListener((FailedListener) this);
		MatchApi.requestScoreboard(request, UserManager.getInstance().getToken(),
				uuid
				, getContext().getResources().getConfiguration().locale.getLanguage());

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Reads the time saved by saveRefreshTime for this tournament; 0 is the default when no
	 * refresh has succeeded yet.
	 */
	@Override
	public void onRefreshTime(TextView txtTime) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
		txtTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(txtTime.getContext(), sharedPreferences.getLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, 0)));
	}

	@Override
	public void onSucceed(String tag, boolean cache, Object bean) {
		// A network result replaces the list, sets the load status and records the update time.
		if (tag != null) {
			SingleStrokeScoreboardEntity entity = (SingleStrokeScoreboardEntity) bean;
			refreshData(entity, false);
			saveRefreshTime();
		}
	}


	@Override
	public void onFailed(String tag, int requestCode, Object bean) {
		// Code 0 is a network failure and shows the generic server-error toast; other codes show
		// the tips of a Wrapper body, if there is one.
		switch (requestCode) {
			case 0://网络异常
				ToastUtil.show(R.string.servererrortips);
				break;
			default:
				if (bean instanceof Wrapper) {
					ToastUtil.show(((Wrapper) bean).getTips());
				}
				break;
		}
		listView.stopRefresh();
		// The error status replaces the list only when there are no rows, so a failed refresh
		// keeps earlier rows on screen.
		if (adapter.getCount() == 0) {
			lv_load.setStatus(requestCode == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
		}
	}

	/**
	 * cache marks data read from local storage. For such data the no-data status is never set and
	 * the ticker message is not posted, so an empty cache leaves the loading state in place.
	 */
	private void refreshData(SingleStrokeScoreboardEntity data, boolean cache) {
		if (data != null) {
			View view = getView();
			// The flag decides whether the extra tv_aa column header is shown.
			view.findViewById(R.id.tv_aa).setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);
			scrollForeverTextView.setVisibility(ShortCodeUtil.isEmpty(data.getNotification()) ? View.GONE : View.VISIBLE);
			/***以下处理滚动字幕***/
			if (!cache) { //如果不是缓存再抛消息
				Message message = new Message();
				message.obj = data;
				message.what = 0;
				handler.sendMessageDelayed(message, 300);
			}
			// Passes the share data to the host activity when it is a TournamentInfoActivity.
			if (getActivity() instanceof TournamentInfoActivity) {
				((TournamentInfoActivity) getActivity()).setShareData(data.getShare());
			}

			if (data.getCompeting() != null && data.getCompeting().size() > 0) {
				if (!LoadView.Status.successed.equals(lv_load.getStatus())) {
					lv_load.setStatus(LoadView.Status.successed);
				}

				SingleStrokeScoreboardEntity entity = compare(old, data);
				adapter.setData(entity);
			} else {
				if (!cache) {
					lv_load.setStatus(LoadView.Status.not_data);
				}
			}
		} else {
			if (!cache) {
				lv_load.setStatus(LoadView.Status.not_data);
			}
		}
		// Stops the refresh indicator for every outcome, including the cached draw.
		listView.stopRefresh();


	}

	/**
	 * 比较list增加change 用于显示升降
	 */
	private SingleStrokeScoreboardEntity compare(SingleStrokeScoreboardEntity old, SingleStrokeScoreboardEntity newEntity) {
		// Changes newEntity's rows in place and returns the same object. For each scoreboard row,
		// the first old row with the same player_uuid sets change = oldPos - newPos, after 'T' is
		// removed from tied positions. For example, old '5' and new 'T2' give 3, a rise of three
		// places. An old '-' takes newPos, so change is 0, and any unparsable position also gives
		// 0. A new '-' counts as 0. Rows with no old match keep their previous change.
		if (old != null && newEntity.getCompeting() != null && old.getCompeting() != null) {
			for (SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity newScore : newEntity.getCompeting()) {
				for (SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity oldScore : old.getCompeting()) {
					if (newScore.getElement().equals("scoreboard") && newScore.getPlayer_uuid().equals(oldScore.getPlayer_uuid())) {
						int newPos = 0;
						try {
							if (newScore.getPosition().equals("-")) {
								newPos = 0;
							} else {
								newPos = Integer.parseInt(newScore.getPosition().replaceAll("T", ""));
							}
							int oldPos = 0;
							if (oldScore.getPosition().equals("-")) {
								oldPos = newPos;
							} else {
								oldPos = Integer.parseInt(oldScore.getPosition().replaceAll("T", ""));
							}
							newScore.setChange(oldPos - newPos);
							break;
						} catch (NumberFormatException e) {
							newScore.setChange(0);
							break;
						}

					}
				}
			}
		}
		return newEntity;
	}

	/**
	 * Stores the current time under the same per-tournament key that onRefreshTime reads; apply
	 * writes to disk in the background.
	 */
	private void saveRefreshTime() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, System.currentTimeMillis());
		editor.apply();
	}

}
