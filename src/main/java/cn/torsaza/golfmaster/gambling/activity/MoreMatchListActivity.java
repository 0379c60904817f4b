/*
 * Lists the tournament halls returned by the halls endpoint and opens GamblingHallActivity for the
 * hall a user taps. onResume calls onRefresh, so the list reloads each time the page comes to the
 * foreground, not only on creation. A successful response goes through onSucceed, which replaces
 * the adapter rows, marks the LoadView as successed and stores the refresh time under the class's
 * canonical name. The status listener shows the list only in the successed state, and the
 * refresh-time listener reads the stored time back for the pull header. Pull-up loading is
 * disabled, and requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingMatchAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreMatchListActivity extends StatActivity implements IXListViewListener, AdapterView
		.OnItemClickListener {

	private XListView listView;
	private GamblingMatchAdapter adapter;
	private LoadView loadView;
	/**
	 * Tag passed to onSucceed to select the refresh branch, the only case it handles.
	 */
	private final String TAG_REFRESH = "refresh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gambling_match_list_activity);
		initView();
		// The first request is not made here; it comes from onResume, which runs after onCreate.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.onRefresh();
	}

	/**
	 * 搭建View
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.listView);
		// The halls come back in one response, so pull-up paging is turned off and onLoadMore has
		// nothing to do.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		listView.setRefreshTimeListener(new RefreshTimeListener() {
			@Override
			public void onRefreshTime(TextView textView) {
				// Key matches the one onSucceed saves under, the class's canonical name.
				String time = TimeUtil.obtainLastUpdateTimeStatuString
                        (MoreMatchListActivity.this, LastUpdateTimeUtil.getInstance
                                (MoreMatchListActivity.this).obtainTime(MoreMatchListActivity
                                .class.getCanonicalName()));
				textView.setText(time);
			}
		});
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView.setStatus(LoadView.Status.loading);
				onRefresh();
			}
		});
		// The list is visible only in the successed state; loading, no-data and error hide it so
		// the LoadView's own screen shows instead.
		loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
			@Override
			public void OnStatusChanged(LoadView.Status status) {
				switch (status) {
					case successed:
						listView.setVisibility(View.VISIBLE);
						break;
					default:
						listView.setVisibility(View.GONE);
						break;
				}
			}
		});
		// Set after the listener is registered so the list starts hidden.
		loadView.setStatus(LoadView.Status.loading);
	}

	/**
	 * 初始化Data
	 */
	private void initData() {
		adapter = new GamblingMatchAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Back finishes the page, the bet button opens the user's own guesses, and any other id is
		// handed to StatActivity.
		switch (v.getId()) {
			case R.id.image_back:
				finish();
				break;
			case R.id.btn_gambling:
				Intent intent = new Intent(this, MyGamblingActivity.class);
				startActivity(intent);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Asks for the halls without a banner, in the app locale's language.
		GetRequest getRequest=OkGo.get(NetworkConstant.API_URL+"/v11/tournament/halls/halls")
                .tag(this)
                .params("hide_banner", true)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        getRequest.execute(new JsonCallback<BaseResponse<GamblingMatchsBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<GamblingMatchsBean>> response) {
                // The body's data may be null; onSucceed handles that case.
                onSucceed(TAG_REFRESH,false,response.body().data);
            }

            @Override
            public void onError(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(msg);
                }
                listView.stopRefresh();
                // A failed refresh keeps a list that is already shown; only a page that never
                // loaded shows the network error state.
                if(LoadView.Status.successed!=loadView.getStatus()){
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }

            @Override
            public void onNeedLogin() {

            }
        });
	}

	@Override
	public void onLoadMore() {

	}

	public void onSucceed(String tag, boolean isLoadMore, Object bean) {
		switch (tag) {
			case TAG_REFRESH:
				// Stops the pull animation on the success path. onError stops it as well.
				listView.stopRefresh();
				// A null or wrong-typed body leaves the adapter and LoadView as they were; the
				// refresh time below is still saved.
				if (bean == null || !(bean instanceof GamblingMatchsBean)) {
				} else {
					List<GamblingMatchsBean.GameToursBean> datas = ((GamblingMatchsBean) bean).getHalls();
					loadView.setStatus(LoadView.Status.successed);
					// Replaces the rows; the following notify redraws the visible ones.
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
				}
				// Time read back by the refresh-time listener set in initView.
				LastUpdateTimeUtil.getInstance(MoreMatchListActivity.this).saveTime
                        (MoreMatchListActivity.class.getCanonicalName(),System.currentTimeMillis());
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the list's own adapter, and the instanceof check skips any row that
		// is not a hall.
		Object object = parent.getAdapter().getItem(position);
		if (object instanceof GamblingMatchsBean.GameToursBean) {
			GamblingMatchsBean.GameToursBean bean = ((GamblingMatchsBean.GameToursBean) object);
			Intent intent = new Intent(this, GamblingHallActivity.class);
			// The hall's uuid goes to GamblingHallActivity under the "hall_uuid" key.
			intent.putExtra("hall_uuid", bean.getUuid());
			startActivity(intent);
			// Records the guess_match analytics event for the opened hall.
			MobclickAgent.onEvent(this, "guess_match");
		}
	}

	@Override
	protected void onStop() {
		// Cancels every request tagged with this activity before it stops.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		return "赛事竞猜";
	}
}
