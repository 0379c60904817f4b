/*
 * Shows a match-play leaderboard for the tournament whose uuid arrives in the fragment arguments.
 * onStart calls onItemFirstShow, which calls listView.startRefresh(); this fragment is registered
 * as the list's refresh listener, and onRefresh sends the live-scoring GET request. Its success
 * callback passes the entity to refreshData, which fills the header, hands the entity to the
 * adapter, moves the LoadView between states and stops the refresh. Requests are tagged with this
 * fragment so that onStop can cancel them. Each successful refresh stores a timestamp in
 * SharedPreferences, and onRefreshTime reads it back for the list's update-time label.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.tournament.activity.UserSearchActivity;
import cn.torsaza.golfmaster.tournament.adapter.MatchPlayLiveScoringListAdapter;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayLiveScoringEntity;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 比洞赛的排行榜界面
 */
public class MatchplayRankListFragment extends StatFragment implements IXListViewListener,
								  RefreshTimeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private PinnedHeaderXListView listView;
	private LoadView 		lv_load;
	private ScrollForeverTextView	scrollForeverTextView;
	
	/**
	 * Read from the "side_bar_uuid" argument; it is the request's uuid parameter, the suffix of
	 * the refresh-time key and the group_uuid extra for search.
	 */
	private String uuid;
	
	private MatchPlayLiveScoringListAdapter adapter;
	
	
	/**
	 * Header holding both teams and the status line; it stays GONE until a response with list rows
	 * arrives.
	 */
	private View layout;
	private ImageView iv_home;
	private ImageView iv_visiting;
	private TextView tv_home_score;
	private TextView tv_home_name;
	private TextView tv_visiting_score;
	private TextView tv_visiting_name;
	private TextView tv_status;

	private View icon_home_v;
	private View icon_visiting_v;
	
	/**
	 * 网络请求成功之后，把滚动公告的更新用handler来实现
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The object is the entity posted by refreshData with a 300 ms delay. The null checks
			// cover a message handled before initView has found the text view, or a message
			// without an entity.
			MatchPlayLiveScoringEntity data = (MatchPlayLiveScoringEntity) msg.obj;
			if(scrollForeverTextView!=null&&data!=null) {
				scrollForeverTextView.setText(data.getNotification());
			}
			return true;
		}
	});
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.match_play_ranklist_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must be present or this throws; uuid is set before initView and before
		// onStart triggers the first request.
		uuid = getArguments().getString("side_bar_uuid");
		initView();
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment starts, so returning to it fetches fresh data.
		onItemFirstShow();
	}

	@Override
	public void onStop() {
			// Cancels every request tagged with this fragment in onRefresh.
			OkGo.getInstance().cancelTag(this);
		super.onStop();
	}
	
	private void initView(){
		// Without a root view the method returns early and every view field stays null.
		if(getView() == null){
			return;
		}
		
		layout = getView().findViewById(R.id.layout);
		layout.setVisibility(View.GONE);

		listView = (PinnedHeaderXListView) getView().findViewById(R.id.listView);
		lv_load = (LoadView) getView().findViewById(R.id.lv_loadview);
		// The retry button restarts the pull-refresh, which fetches again, and shows the loading
		// state.
		lv_load.setOnReLoadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.startRefresh();
				lv_load.setStatus(LoadView.Status.loading);
			}

		});

		iv_home  = (ImageView) getView().findViewById(R.id.iv_home);
		iv_visiting = (ImageView) getView().findViewById(R.id.tv_visiting);
		tv_home_score = (TextView) getView().findViewById(R.id.tv_home_score);
		tv_home_name = (TextView) getView().findViewById(R.id.tv_home_name);
		tv_visiting_score = (TextView) getView().findViewById(R.id.tv_visiting_score);
		tv_visiting_name = (TextView) getView().findViewById(R.id.tv_visiting_name);
		tv_status = (TextView) getView().findViewById(R.id.tv_status);

		icon_home_v = getView().findViewById(R.id.icon_home_v);
		icon_visiting_v = getView().findViewById(R.id.icon_visiting_v);
		
		lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);

		// Pull-up loading is off, which is why onLoadMore is empty.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTimeListener(this);
		listView.setOnItemClickListener(this);

		adapter = new MatchPlayLiveScoringListAdapter();
		listView.setAdapter(adapter);
		
		scrollForeverTextView = (ScrollForeverTextView) getView().findViewById(R.id.tv_msg);
		getView().findViewById(R.id.ibtn_search).setOnClickListener(this);

	}
	
	/**
	 * With silentUpdate true, the notification text is not refreshed and the LoadView status is
	 * not set to not_data on empty results. The only caller shown passes false.
	 */
	private void refreshData(MatchPlayLiveScoringEntity data, boolean silentUpdate){
		if(null != data){

            // Visibility is set at once, but the text is only set later by the handler.
            scrollForeverTextView.setVisibility(StringUtil.isNullOrEmpty(data.getNotification())?View.GONE:View.VISIBLE);
            
			if(!silentUpdate) {
				Message msg = new Message();
				msg.obj = data;
				msg.what = 0;
				handler.sendMessageDelayed(msg, 300);
			}

			if (data.getShare() != null) {
				// The share data is stored as the tag of the activity's share view, not the
				// fragment's.
				getActivity().findViewById(R.id.image_share).setTag(data.getShare());
			}

			if (data.getHome_team() != null) {
				GlideImageLoader.create(iv_home).loadImage(data.getHome_team().getImage(), R.drawable.bg_default_match);
				tv_home_name.setText(data.getHome_team().getName());
				tv_home_score.setText(data.getHome_team().getScore());
			}

			if (data.getGuest_team() != null) {
				GlideImageLoader.create(iv_visiting).loadImage(data.getGuest_team().getImage(), R.drawable.bg_default_match);
				tv_visiting_name.setText(data.getGuest_team().getName());
				tv_visiting_score.setText(data.getGuest_team().getScore());
			}

			// For a match that is not finished, the winner icons are hidden. The status line shows
			// the time difference: with -2, for example, the text uses the slow string and the
			// value 2. A difference of zero hides the status line.
			if (!"finished".equals(data.getStatus())) {
				icon_home_v.setVisibility(View.INVISIBLE);
				icon_visiting_v.setVisibility(View.INVISIBLE);

				if (data.calculateTimeDifference() == 0) {

					tv_status.setVisibility(View.GONE);
					tv_status.setText("");
				} else {
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(String.format(getActivity().getString(R.string.mp_status), data.obtainTimeZone(),
							data.calculateTimeDifference() > 0 ? getActivity().getString(R.string.quick) : getActivity().getString(R.string.slow), Math.abs(data.calculateTimeDifference())));
				}
			} else {
				// Only the finished branch parses both teams' scores; a missing team or a score
				// that is not a plain number is read as NaN and handled like a tie.
				float home = data.getHome_team() != null ? parseScore(data.getHome_team().getScore()) : Float.NaN;
				float guest = data.getGuest_team() != null ? parseScore(data.getGuest_team().getScore()) : Float.NaN;

				// A tie or an unreadable score hides the status line and both icons. For example,
				// "3" against "2.5" gives 3 > 2.5, so the home team is named winner and its icon
				// is shown.
				if (home == guest || Float.isNaN(home) || Float.isNaN(guest)) {
					tv_status.setText("");
					tv_status.setVisibility(View.GONE);
					icon_home_v.setVisibility(View.INVISIBLE);
					icon_visiting_v.setVisibility(View.INVISIBLE);
				} else if (home > guest) {
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(String.format(getActivity().getString(R.string.winer), data.getHome_team().getName()));
					icon_home_v.setVisibility(View.VISIBLE);
					icon_visiting_v.setVisibility(View.INVISIBLE);
				} else if (home < guest) {
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(String.format(getActivity().getString(R.string.winer), data.getGuest_team().getName()));
					icon_home_v.setVisibility(View.INVISIBLE);
					icon_visiting_v.setVisibility(View.VISIBLE);
				}
			}

			// List rows decide success. The adapter receives the whole entity on every response,
			// not just the rows.
			if(null != data.getMp_livescoring()) {

				if(!LoadView.Status.successed.equals(lv_load.getStatus())){ //正常状态下,只用设置一次Layout的显示, 重新请求时也不改变tv_msg
					lv_load.setStatus(LoadView.Status.successed);
					layout.setVisibility(View.VISIBLE);
				}
				
				adapter.setData(data);
			} else {

				// Without rows, the header keeps whatever it showed before, and only the LoadView
				// switches to its no-data tips.
				if (!silentUpdate) {
					lv_load.setStatus(LoadView.Status.not_data);
				}
			}

		} else {
			
			if(!silentUpdate) {
				lv_load.setStatus(LoadView.Status.not_data);
			}
		}
		
		// Reached on every path, including a null entity, so the refresh indicator always stops.
		listView.stopRefresh();
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onRefresh() {
		// Records an analytics event each time a refresh starts.
		Map<String,String> map=new HashMap<>();
		map.put("event","排行榜刷新");
		MobclickAgent.onEventValue(getActivity(),"events",map,1);


		// Sends the tournament uuid and the device locale's language code. The tag ties the
		// request to the cancel in onStop.
		OkGo
				.<BaseResponse<MatchPlayLiveScoringEntity>>get(NetworkConstant.API_URL+"/v10/tournament/tournaments/mp_livescoring")
				.tag(this)
				.params("uuid",uuid)
				.params("language",getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
				.execute(new JsonCallback<BaseResponse<MatchPlayLiveScoringEntity>>() {
					@Override
					public void onSuccess(Response<BaseResponse<MatchPlayLiveScoringEntity>> response) {
						// data may be null; refreshData treats that as no data.
						MatchPlayLiveScoringEntity data = response.body().data;
						refreshData(data,false);
						saveRefreshTime();
					}

					@Override
					public void onError(int id, String error) {
						// An empty error message falls back to a generic server-error string.
						if(TextUtils.isEmpty(error)){
							ToastUtil.show(R.string.servererrortips);
						}else {
							ToastUtil.show(error);
						}

						// The network-error state only replaces a LoadView that has never
						// succeeded, so a failed refresh keeps the earlier data visible.
						if(LoadView.Status.successed != lv_load.getStatus()){
							lv_load.setStatus(LoadView.Status.network_error);
						}
						listView.stopRefresh();
					}

					@Override
					public void onNeedLogin() {

					}
				});
	}

	/**
	 * Turns a score string into a float; null or non-numeric text such as "2 UP" gives NaN, while
	 * "1.5" gives 1.5.
	 */
	private static float parseScore(String score) {
		if (score == null) {
			return Float.NaN;
		}
		try {
			return Float.parseFloat(score);
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/**
	 * 保存成绩刷新的时间
	 */
	private void saveRefreshTime(){
		// The key joins MATCH_RANKING with the uuid, so each tournament keeps its own last-refresh
		// time.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),Context.MODE_PRIVATE).edit();
		editor.putLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, System.currentTimeMillis());
		editor.apply();
	}
	
	@Override
	public void onRefreshTime(TextView tv_updateTime){
		SharedPreferences lastUpdateTime = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),Context.MODE_PRIVATE);
		// Returns 0 when this tournament has never been refreshed successfully.
		long time = lastUpdateTime.getLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, 0);
		tv_updateTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(tv_updateTime.getContext(), time));
	}
	
	/**
	 * Shows the loading state unless data is already displayed. Without a uuid or an attached
	 * activity it returns before starting a refresh, which leaves the loading state on screen.
	 */
	public void onItemFirstShow(){
		if(lv_load.getStatus() != LoadView.Status.successed){
			lv_load.setStatus(LoadView.Status.loading);
		}
		if(uuid == null || getActivity() == null){
			return;
		}
		listView.startRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter items are either rows or tee entries. A row with element "sponsor" opens its url
		// in a view intent; row elements other than "sponsor" are ignored.
		Object object = parent.getAdapter().getItem(position);
		if(parent.getAdapter().getItem(position)!=null&&object instanceof MatchPlayLiveScoringEntity.MpLivescoringBean) {
			MatchPlayLiveScoringEntity.MpLivescoringBean data = (MatchPlayLiveScoringEntity.MpLivescoringBean) object;
			switch (data.getElement()){
				case "sponsor":
					ActivityUtil.startViewIntent(getActivity(),data.getUrl());
					Map<String,String> map=new HashMap<>();
					map.put("event","赞助商");
					MobclickAgent.onEventValue(getActivity(),"events",map,1);
					break;
			}
		}
		else if(object instanceof MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean) {
			// A tee entry opens the scorecard screen, with the tee uuid as "uuid" and its order
			// number as "title".
			Intent intent=new Intent();
			intent.setClass(getActivity(), MatchPlayInfoActivity.class);
			MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean tees= (MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean) object;
			intent.putExtra("uuid",tees.getTee_uuid());
			intent.putExtra("title",tees.getOrder_no());
			Map<String,String> map=new HashMap<>();
			map.put("event","记分卡");
			MobclickAgent.onEventValue(getActivity(),"events",map,1);

			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The search screen receives this tournament's uuid under the "group_uuid" key.
		if(v.getId() == R.id.ibtn_search){
			Intent intent = new Intent(getActivity(), UserSearchActivity.class);
			intent.putExtra("group_uuid", uuid);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public String getPageName() {
		return "赛事_排行榜";
	}
}
