/*
 * Shows the activity list of one tournament, whose uuid is read from the launch Intent's data URI.
 * onCreate builds the views first and then loads. One refresh request serves the first load,
 * pull-to-refresh and the LoadView retry click. The LoadView status controls the list: it is
 * visible only in the successed state and gone in every other state. Tapping an activity opens its
 * URL through ActivityUtil.startSchemeIntent.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.member_event.adapter.BizActivitiesAdapter;
import cn.torsaza.golfmaster.member_event.bean.BizEventDetails;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 参赛活动
 *
 */
public class BizActivitiesActivity extends StatActivity {
	public static final String INTENT_UUID = "uuid";
	private YListView listView;
	private String uuid;
	private LoadView loadView;
	private BizActivitiesAdapter adapter;
	/**
	 * Set in onFinish after each request and shown by the refresh time listener. It stays 0 until
	 * the first request finishes.
	 */
	private long lastRefreshTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biz_activitiesg);
		initView();
		initData();
		
	}
	
	private void initView(){
		listView = (YListView)findViewById(R.id.listView);
		// Load more is off, so onLoadMore stays empty and only pull-to-refresh starts a request.
		listView.setPullLoadEnable(false);
		listView.setRefreshTimeListener(new RefreshTimeListener() {
			@Override
			public void onRefreshTime(TextView textView) {
				textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(BizActivitiesActivity.this, lastRefreshTime));
			}
		});
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {

			}
		});
		
		adapter = new BizActivitiesAdapter();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item from the adapter the list passes in, and the instanceof check
				// ignores any item that is not an ActivitysBean.
				Object object = parent.getAdapter().getItem(position);
				if(object instanceof BizEventDetails.ActivitysBean){
					BizEventDetails.ActivitysBean activitysBean = (BizEventDetails.ActivitysBean) object;
					ActivityUtil.startSchemeIntent(BizActivitiesActivity.this, activitysBean.getUrl());
				}
			}
		});
		
		loadView = (LoadView)findViewById(R.id.loadView);
		loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
			@Override
			public void OnStatusChanged(LoadView.Status status) {
				switch (status){
				case successed:
					listView.setVisibility(View.VISIBLE);
					break;
				default:
					listView.setVisibility(View.GONE);
					break;
				}
			}
		});
		
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes back to loading before the request, so the list stays hidden until a
				// response arrives.
				loadView.setStatus(LoadView.Status.loading);
				refresh();
			}
		});
		// Starting in loading hides the list until the first response.
		loadView.setStatus(LoadView.Status.loading);
	}
	
	private void initData(){
		
		// The uuid comes from the data URI's query parameter, not from an Intent extra. A
		// non-empty value is passed through StringUtil.decode with 8, and an empty value is sent
		// as it is.
		uuid = getIntent().getData().getQueryParameter("uuid");
		if(!TextUtils.isEmpty(uuid)){
			uuid = StringUtil.decode(uuid,8);
		}
		refresh();
	}
	
	
	private BizEventDetails bizEventDetails;
	private void refresh(){
		// Tagged with this Activity so OkGo can cancel its requests by tag. It sends the
		// tournament uuid together with the current user's id and token.
		OkGo.<BaseResponse<BizEventDetails>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/activities.json")
				.tag(this)
				.params("uuid", uuid)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.execute(new JsonCallback<BaseResponse<BizEventDetails>>() {

					@Override
					public void onNeedLogin() {
						// A login-required response only shows the re-login dialog and leaves the
						// LoadView status unchanged.
						DialogUtil.resetLoginDialog(BizActivitiesActivity.this, true);
					}

					@Override
					public void onError(int errorCode, String message) {
						// Any error sets network_error, which hides the list and leaves the reload
						// action available.
						loadView.setStatus(LoadView.Status.network_error);

					}

					@Override
					public void onSuccess(Response<BaseResponse<BizEventDetails>> response) {
						// The list becomes visible, then the adapter's data is replaced with the
						// new list rather than appended to.
						loadView.setStatus(LoadView.Status.successed);
						bizEventDetails = response.body().data;

						ArrayList<BizEventDetails.ActivitysBean> activitysBeans = bizEventDetails.getActivitys();

						adapter.setDatas(activitysBeans);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						// OkGo calls onFinish after success or error, so the pull-to-refresh
						// header always stops and lastRefreshTime updates even when the request
						// fails.
						listView.stopRefresh();
						lastRefreshTime = System.currentTimeMillis();
					}
				});
	}


	
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	
	
	@Override
	public String getPageName() {
		// Page name that StatActivity reports for this screen.
		return "赛事_赛事活动";
	}

}
