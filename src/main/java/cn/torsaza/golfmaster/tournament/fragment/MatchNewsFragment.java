/*
 * Shows a tournament's news reports in a pull-to-refresh list that pages further on demand.
 * onActivityCreated logs an analytics event, reads the tournament uuid from the arguments and
 * calls initView, which wires the load view, adapter and listeners and starts a first refresh.
 * onRefresh fetches the first page and replaces the adapter data, while onLoadMore fetches the
 * page after the last shown item and appends it. The load view's status decides whether a result
 * or error switches the screen from loading, error or empty to the list. Every request is tagged
 * with the fragment, so onStop cancels them all at once.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.tournament.adapter.MatchNewsAdapter;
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
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事新闻列表Fragment
 * 
 */
public class MatchNewsFragment extends ViewPagerFragment implements RefreshTimeListener, IXListViewListener {

	public static final int NEXTPAGE = 15020;
	public static int fangxiang = 0;

	private XListView lv_news;
	private LoadView loadView;

	private MatchNewsAdapter adapter_news;
	/**
	 * Holds the list from the latest refresh; once it is non-null, cached refresh responses are
	 * ignored.
	 */
	private ArrayList<NewsBean> beans;

	/**
	 * Comes from the "side_bar_uuid" argument; while it is null, onRefresh sends nothing.
	 */
	private String tournament_uuid;

	private boolean isNoB = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_match_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", getPageName());
		map.put("event", "新闻列表");
		MobclickAgent.onEventValue(getActivity(), "events", map, 1);

		tournament_uuid = getArguments().getString("side_bar_uuid");

		initView();

	}

	void initView() {

		// Without the inflated view none of the widgets below can be looked up, so setup is
		// skipped.
		if (getView() == null) {
			return;
		}

		loadView = (LoadView) getView().findViewById(R.id.loadview);
		loadView.setStatus(LoadView.Status.loading);
		// Retry puts the load view back to loading and restarts the list's refresh, whose listener
		// is this fragment.
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView.setStatus(LoadView.Status.loading);
				lv_news.startRefresh();
			}
		});

		lv_news = (XListView) getView().findViewById(R.id.xlv_news);
		adapter_news = new MatchNewsAdapter(getActivity());
		lv_news.setAdapter(adapter_news);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Adapter adapter = parent.getAdapter();
				// Items that are null or whose class is not exactly NewsBean are ignored, because
				// getClass equality also rejects subclasses.
				if (adapter.getItem(position) == null || !(NewsBean.class.equals(adapter.getItem(position).getClass()))) {
					return;
				}

				Intent intent = new Intent();
				intent.setClass(getActivity(), MatchNewsDetailsActivity.class);
				// The bean's canonical class name is the extra key, so the details screen must
				// read it back under that same key.
				intent.putExtra(NewsBean.class.getCanonicalName(), (NewsBean) adapter.getItem(position));
				startActivity(intent);

			}
		});

		// The listener is registered before startRefresh so that the initial refresh has a
		// callback to reach.
		lv_news.setXListViewListener(this);
		// 第一次默认刷新一次
		lv_news.startRefresh();
		lv_news.setPullLoadEnable(true);
		lv_news.setRefreshTimeListener(this);
	}

	@Override
	public void onRefresh() {
		if (tournament_uuid == null) {
			return;
		}

		// No cache mode is set here, unlike in onLoadMore, so a cached response can arrive;
		// onSuccess filters that case.
		GetRequest<BaseResponse<ArrayList<NewsBean>>> request = OkGo.<BaseResponse<ArrayList<NewsBean>>>get(NetworkConstant.API_URL + "/v10/tournament/news_reports")//
				.tag(this)//
				.params("tournament_uuid", tournament_uuid)//
				.params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())// 语言设置
				;
		request.execute(new JsonCallback<BaseResponse<ArrayList<NewsBean>>>() {
			@Override
			public void onSuccess(Response<BaseResponse<ArrayList<NewsBean>>> response) {
				// A cached copy is only used while nothing has loaded yet, so it never overwrites
				// data that is already on screen.
				if (beans != null && response.isFromCache()) {
					return;
				}
				beans = response.body().data;
				// An empty or missing list shows the no-data state and disables pull-to-refresh,
				// leaving the retry button as the way to reload.
				if (beans == null || beans.size() == 0) {
					loadView.setStatus(LoadView.Status.not_data);
					lv_news.setPullRefreshEnable(false);
				} else {
					// A load that succeeds while the list is not shown (loading, error or no data)
					// switches the load view and re-enables pull-to-refresh; later refreshes just
					// replace the adapter data.
					if (!loadView.getStatus().equals(LoadView.Status.successed)) {
						loadView.setStatus(LoadView.Status.successed);
						lv_news.setPullRefreshEnable(true);
					}
					adapter_news.setNewsBeans(beans);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}

				// When items are already shown, a failed refresh only toasts, so the existing list
				// stays visible.
				if (LoadView.Status.successed != loadView.getStatus()) {
					loadView.setStatus(LoadView.Status.network_error);
				}
			}

			// Runs after either success or error, so the saved refresh time and the refresh
			// indicator are updated in both cases.
			@Override
			public void onFinish() {
				// 保存刷新时间
				LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString(), System.currentTimeMillis());
				lv_news.stopRefresh();
			}

			@Override
			public void onNeedLogin() {
			}
		});

	}

	@Override
	public void onLoadMore() {
		MatchNewsAdapter adapter = adapter_news;
		// Pages by the uuid of the last item in the adapter; with an empty list there is nothing
		// to page from, so the footer is stopped instead.
		if (adapter.getCount() == 0) {
			lv_news.stopLoadMore();
			return;
		}
		// Paging key example: with 20 items loaded, the uuid of the item at index 19 is sent as
		// last_request_uuid.
		String lastuuid = adapter.getItem(adapter.getCount() - 1).getUuid();

		// NO_CACHE makes every further page come from the network, so a stale cached page is never
		// appended.
		GetRequest request = OkGo.<BaseResponse<ArrayList<NewsBean>>>get(NetworkConstant.API_URL + "/v10/tournament/news_reports")//
				.tag(this)//
				.cacheMode(CacheMode.NO_CACHE)
				.params("tournament_uuid", tournament_uuid)//
				.params("last_request_uuid", lastuuid)//
				.params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())// 语言设置
				;
		request.execute(new JsonCallback<BaseResponse<ArrayList<NewsBean>>>() {
			@Override
			public void onSuccess(Response<BaseResponse<ArrayList<NewsBean>>> response) {
				ArrayList<NewsBean> list = response.body().data;
				// An empty page only shows the "no more" toast; pull-to-load stays enabled, so the
				// user can try again later.
				if (list == null || list.size() == 0) {
					ToastUtil.show(R.string.no_more);
				} else {
					adapter_news.addNewsBeans(list);
				}

				lv_news.stopLoadMore();
			}

			@Override
			public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}

				if (LoadView.Status.successed != loadView.getStatus()) {
					loadView.setStatus(LoadView.Status.network_error);
				}
			}

			@Override
			public void onFinish() {
				lv_news.stopLoadMore();
			}

			@Override
			public void onNeedLogin() {
			}
		});

	}

	@Override
	public void onRefreshTime(TextView textView) {
		// Reads the MATCH_NEWS timestamp that onRefresh's onFinish saves, then formats it into the
		// header's last-update text.
		String time = TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString()));
		textView.setText(time);
	}

	@Override
	public void onStop() {
		// Cancels both refresh and load-more requests, since both are tagged with this fragment.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public void onVisibleToUserChanged(boolean visible, boolean fromUser) {
		if (visible) {
			// Becoming visible with an empty list triggers a refresh; a list that already has
			// items is left as is.
			if (adapter_news.getCount() == 0) {
				onRefresh();
			}
		}
	}

	/**
	 * Sent as the "page" value of the analytics event logged in onActivityCreated.
	 */
	public String getPageName() {
		return "赛事_新闻";
	}

}
