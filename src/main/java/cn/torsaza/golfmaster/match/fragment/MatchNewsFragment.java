/*
 * Shows a match's news list under a header with a poster pager, and fetches pages through
 * MatchNewsApi. A pull-to-refresh asks for the newest news and posters. A load-more asks for items
 * older than the last one shown. Both answers come back to onSucceed and onFailed, which tell them
 * apart by the request tag. A Timer started in onResume and cancelled in onPause runs a
 * NewsBannerTask each second. Each successful refresh stores its time in shared preferences, and
 * onRefreshTime reads it back for the list's header text.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.match.api.MatchNewsApi;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.adapter.MatchNewsTopAdapter;
import cn.torsaza.golfmaster.match.adapter.NewsAdapter;
import cn.torsaza.golfmaster.match.beans.MatchNewsAndBanner;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.MaxIconPageIndicator;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class MatchNewsFragment extends StatFragment implements 
SucceedListener, FailedListener, IXListViewListener, RefreshTimeListener {
	
	/**
	 * Request tags route answers in onSucceed and onFailed; any tag other than TAG_REFRENSH is
	 * handled as a load-more.
	 */
	private static final String TAG_LOAD_MORE = "loadMore";
	private static final String TAG_REFRENSH = "refrensh";
	static final String TAG = MatchNewsFragment.class.getSimpleName();
	public static int fangxiang = 0;
	boolean intouch = false;
	boolean isNoB = true;
	int counttime = 0;
	public static final int NEXTPAGE = 15020;
	Handler handler = new NewsHandler(this);
	private String match_uuid;

	private NewsAdapter adapter_news;
	LoadView loadView;
	XListView lv_news;
	/* top View's widget */
	View v_top;
	SpreadStillViewPager v_top_pager;
	MaxIconPageIndicator v_top_indicator;
	ScrollForeverTextView v_tv_title;
	/* pagerAdapter */
	MatchNewsTopAdapter mPagerAdapter;
	/* banner auto-play task */
	private NewsBannerTask task;
	/**
	 * Made anew in each onResume, because a java.util.Timer cannot schedule again once onPause has
	 * cancelled it.
	 */
	Timer autoplaytimer;
	
	// refresh last upTime
	private void saveRefreshTime(){
		// The preference file named by LAST_UPDATE_TIME and the key MATCH_NEWS must match what
		// onRefreshTime reads.
		SharedPreferences share_utils = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_utils = share_utils.edit();
		editor_utils.putLong(LastUpdateTimeKey.MATCH_NEWS.toString(), System.currentTimeMillis());
		// commit writes at once, so the next onRefreshTime call sees the new value.
		editor_utils.commit();
	}
	
	/**
	 * init this view
	 */
	void initView() {
		loadView = (LoadView) getView().findViewById(R.id.ll_loadview);
		// The loading state stays until a refresh returns news, which moves it to successed.
		loadView.setStatus(Status.loading);
		loadView.setOnReLoadClickListener(new NewsReloadListener(this));
		/* init the xlistview */
		lv_news = (XListView) getView().findViewById(R.id.lv_match_news);
		adapter_news = new NewsAdapter(getActivity());
		/* top pager */
		v_top = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_header_matchnews, null);
		// The header is half the screen width tall; for example, a 1080 px wide screen gives a 540
		// px header, a 2:1 banner.
		v_top.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.5f * ScreenUtil
						.getScreenWidth())));
		v_top.setTag(R.layout.listview_header_matchnews);
		v_top_pager = (SpreadStillViewPager) v_top.findViewById(R.id.svp);
		v_tv_title = (ScrollForeverTextView)v_top.findViewById(R.id.tv_title);
		/*set the pager touch*/
		v_top_pager.setOnTouchListener(new TopTouchListener(this));
		mPagerAdapter = new MatchNewsTopAdapter(getChildFragmentManager());
		// The pager adapter starts empty; onSucceed gives it the posters from each refresh.
		mPagerAdapter.setCountListener(new TopPagerListener(this));
		v_top_pager.setAdapter(mPagerAdapter);
		
		v_top_indicator = (MaxIconPageIndicator) v_top.findViewById(R.id.indicator);
		v_top_indicator.setViewPager(v_top_pager);
		lv_news.setAdapter(adapter_news);
		lv_news.setOnItemClickListener(new NewsItemClickListener(this));
		lv_news.setXListViewListener(this);
		
		// The page change listener is set on the indicator, not on the pager it is bound to.
		v_top_indicator.setOnPageChangeListener(new TopPageChangeListener(this));
		
		lv_news.initFooter();
		// Load-more is on from the start, but pull-to-refresh is only turned on in onSucceed after
		// a refresh returns news.
		lv_news.setPullLoadEnable(true);
		lv_news.setRefreshTimeListener(this);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/* umeng add event */
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "新闻");
		MobclickAgent.onEventValue(getActivity(), "events", params, 1);
		// The host must be MatchFunctionUrlActivity. Both refresh and load-more send this match
		// uuid, so it is read before initView wires the list.
		match_uuid = ((MatchFunctionUrlActivity) getActivity()).matchUuid;
		initView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_match_news, container, false);
	}

	@Override
	public void onFailed(String request_tag, ErrorType errorType, int errorCode) {
		// Only data and network errors show a toast; other error types pass silently.
		switch (errorType) {
		case DATA_ERROR:
			ToastUtil.showToast(R.string.abnormal_data);

			break;
		case NETWORK_ERROR:
			ToastUtil.showToast(R.string.network_error);

			break;

		default:
			break;
		}
		
		if (TAG_REFRENSH.equals(request_tag)) { // 下拉刷新失败
			lv_news.stopRefresh();
			// The error view replaces the list only when nothing is shown, so items from an
			// earlier load stay visible after a failed refresh.
			if (adapter_news.getCount() == 0) {
				loadView.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
			}
		} else { // 加载更多失败
			lv_news.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		DataRequest request = new DataRequest(TAG_LOAD_MORE);
		request.setShowProgress();
		request.setRetryEnabled();
		request.setFailedListener(this);
		request.setSucceedListener(this);
		// With an empty list there is no last item to page from, so the footer is stopped and the
		// request built above is never sent.
		if (adapter_news.getCount() == 0) {
			lv_news.stopLoadMore();
			return;
		}
		// The last item's uuid is the paging anchor; with 20 items shown, item 19 is used.
		String uuid = adapter_news.getNews(adapter_news.getCount() - 1).getUuid();
		MatchNewsApi.loadMoreNews(request, match_uuid, uuid);
	}

	/** 停止轮播并断开计时器 */
	@Override
	public void onPause() {
		super.onPause();
		// Cancelling drops the scheduled banner task; onResume builds a new timer and task.
		autoplaytimer.cancel();
	}


	@Override
	public void onRefresh() {
		// Unlike load-more, a refresh request does not enable retry.
		DataRequest request = new DataRequest(TAG_REFRENSH);
		request.setShowProgress();
		request.setFailedListener(this);
		request.setSucceedListener(this);
		MatchNewsApi.refreshNews(request, match_uuid);
	}
	
	@Override
	public void onRefreshTime(TextView tv) {
		SharedPreferences share = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
		// Gives 0 when no refresh has been saved yet.
		long last_time = share.getLong(LastUpdateTimeKey.MATCH_NEWS.toString(), 0);
		tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), last_time));
	}


	//开始3秒后开始轮播，轮播周期为1秒
	@Override
	public void onResume() {
		super.onResume();
		autoplaytimer = new Timer();
		task = new NewsBannerTask(this);
		// The first run comes after 3000 ms, then one run every 1000 ms until onPause.
		autoplaytimer.schedule(task, 3000, 1000);
	}

	@Override
	public void onSucceed(String request_tag, boolean isCache, Object obj) {
		if (TAG_REFRENSH.equals(request_tag)) { // 下拉刷新成功
			MatchNewsAndBanner lvb = (MatchNewsAndBanner) obj;
			// A refresh counts as data only when the news list is non-empty; the posters are then
			// read without their own check.
			if (lvb != null && lvb.getNews_reports() != null && lvb.getNews_reports().size() != 0) {
				// Only the first successful load moves the view out of loading and enables
				// pull-to-refresh; later refreshes leave both alone.
				if (loadView.getStatus().equals(Status.loading)) {
					loadView.setStatus(Status.successed);
					lv_news.setPullRefreshEnable(true);
				}
				/* set top_pager */
				v_top_indicator.setMaxIcon(lvb.getPosters().size());
				mPagerAdapter.setSpreadBeans(lvb.getPosters());
				adapter_news.setNewsList(lvb.getNews_reports());
			} else {
				// An empty answer shows the no-data view and turns pull-to-refresh off.
				loadView.setStatus(Status.not_data);
				lv_news.setPullRefreshEnable(false);
			}
			// Both fields are reset after every successful refresh, with or without news.
			counttime = 3;
			intouch = false;
			// The time is saved for every successful refresh, even one with no news.
			saveRefreshTime();
			lv_news.stopRefresh();
		} else { // 加载更多数据
			// Load-more answers are a raw list that is appended. A null or empty list means there
			// is nothing older and shows the no-more toast.
			if (obj != null && ((ArrayList) obj).size() != 0) {
				adapter_news.addNewsList((ArrayList) obj);
			} else {
				ToastUtil.showToast(R.string.no_more);
			}
			lv_news.stopLoadMore();
		}
	}

	@Override
	public String getPageName() {
		return getString(R.string.statpage_match_news);
	}

}
