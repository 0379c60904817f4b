/*
 * Home page fragment that runs an auto-scrolling banner pager with a page indicator and a title
 * view. After the views are set up, the banners cached in RequestManager are shown first. On each
 * resume a network request for banners is sent if the last live load is older than a minute. Both
 * paths end in onSucceed, which rebuilds the pages only when the banner list has changed, compared
 * through its JSON text. A failed request starts a retry timer, and the next successful load
 * cancels it.
 */
package cn.torsaza.golfmaster.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.adapter.DetailsBannerAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.FragmentItemInfo;
import cn.torsaza.golfmaster.models.RequestManager;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.JsonUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.AutoScrollViewPager;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.MaxIconPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class IndexFragment extends StatFragment implements SucceedListener, FailedListener {

    private AutoScrollViewPager viewPager;
	private MaxIconPageIndicator bannerIndicator = null;

	private ArrayList<FragmentItemInfo> fragmentItemInfos = new ArrayList<FragmentItemInfo>();
	ScrollForeverTextView tv_banner_title;
	DetailsBannerAdapter adapter;
	/**
	 * Static, so the one-minute throttle is shared by every instance. It starts at 0, so the first
	 * refreshBanner call always sends a request.
	 */
	private static long bannerRefreshTime;

	private static final long DEFAULT_REFRESH_TIME = 60 * 1000;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index,null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		Log.e("onCreate", "l");
		onSucceed(null, true, RequestManager.getBanners());
	}

	@Override
	public String getPageName() {
		return "主页";
	}

	private String cacheBannerString;

	private void initView() {
		// The pager height keeps a 720:405 ratio to the screen width. For example, a 1080-pixel
		// width gives 1080 * 405 / 720 = 607 with integer division.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ScreenUtil.getScreenWidth() * 405 / 720);
		viewPager = (AutoScrollViewPager) getView().findViewById(R.id.act_view_pager);
		viewPager.setLayoutParams(params);
		bannerIndicator = (MaxIconPageIndicator) getView().findViewById(R.id.view_pager_indicator);
		tv_banner_title = (ScrollForeverTextView) getView().findViewById(R.id.tv_banner_title);
		bannerIndicator.setOnPageChangeListener(new PageChangeListener(this));
		adapter = new DetailsBannerAdapter(getActivity(), getChildFragmentManager());
		// One placeholder page with null arguments makes BannerFragment show its default image
		// until real banners arrive.
		fragmentItemInfos.add(new FragmentItemInfo("", "", BannerFragment.class, null));
		viewPager.setPagerAdapter(getChildFragmentManager(), adapter);
		adapter.setDatas(fragmentItemInfos);
		bannerIndicator.setViewPager(viewPager);
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshBanner();
		viewPager.startAutoScroll();
	}


	final void refreshBanner() {
		// A request is sent only when at least DEFAULT_REFRESH_TIME (60 s) has passed since the
		// last timestamp recorded in onSucceed.
		if (bannerRefreshTime <= System.currentTimeMillis() - DEFAULT_REFRESH_TIME) {
			DataRequest request = new DataRequest();
			request.execute();
			request.setFailedListener(this);
			request.setSucceedListener(this);
			RequestManager.execute(request);
		}
	}

	@Override
	public void onFailed(String requestTag, ErrorType errorType, int resultListSize) {
		// Only one timer exists at a time. Its first run comes after 60 s, then it repeats every
		// 30 s until a success or onDestroy cancels it.
		if (bannerTimer == null) {
			BannerRefreshTask bannerRefreshTask = new BannerRefreshTask(this);
			bannerTimer = new Timer();
			bannerTimer.schedule(bannerRefreshTask, DEFAULT_REFRESH_TIME, 30 * 1000);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onSucceed(String requestTag, boolean isRefresh, Object result) {
		if (result != null) {
			ArrayList<BannerBean> banners = (ArrayList<BannerBean>) result;
			if (banners != null && banners.size() > 0) {
				tv_banner_title.setVisibility(View.VISIBLE);
				bannerIndicator.setVisibility(View.VISIBLE);
				String json = null;
				try {
					json = JsonUtil.toJson(banners);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Rebuild the adapter for a single banner or when the banner list has changed
				if (banners.size() == 1) {
					viewPager.removeAllViewsInLayout();
					adapter = new DetailsBannerAdapter(getActivity(), getChildFragmentManager());
					viewPager.setAdapter(adapter);
				} else
					if (cacheBannerString != null) {
						if (!cacheBannerString.equals(json)) {
							viewPager.removeAllViewsInLayout();
							adapter = new DetailsBannerAdapter(getActivity(), getChildFragmentManager());
							viewPager.setAdapter(adapter);
						} else if (cacheBannerString.equals(json)) {
							// The list is unchanged, so the existing pages are kept. The timestamp
							// is still updated and the retry timer stopped.
							if (!isRefresh) {
								bannerRefreshTime = System.currentTimeMillis();
							}
							if (bannerTimer != null) {
								bannerTimer.cancel();
								bannerTimer = null;
							}
							return;
						}
					}

				fragmentItemInfos.clear();
				for (int i = 0; i < banners.size(); i++) {
					BannerBean bean = banners.get(i);
					Bundle args = new Bundle();
					args.putSerializable("bean", bean);
					fragmentItemInfos.add(new FragmentItemInfo(bean.getTitle(), bean.getTitle(), BannerFragment.class, args));
				}
				adapter.setDatas(fragmentItemInfos);
				viewPager.setCurrentItem(0);
				if (banners.size() > 1) {
					viewPager.startAutoScroll();
				} else {
					viewPager.stopAutoScroll();
				}

				// Setting the limit to the banner count keeps every banner page alive, so
				// auto-scroll does not recreate them.
				viewPager.setOffscreenPageLimit(banners.size());
				bannerIndicator.setMaxIcon(banners.size());

				// The cached-data call from onActivityCreated passes isRefresh = true, so it
				// leaves the timestamp alone and the first onResume still fetches live data.
				if (!isRefresh) {
					bannerRefreshTime = System.currentTimeMillis();
				}

				if (bannerTimer != null) {
					bannerTimer.cancel();
					bannerTimer = null;
				}
			} else if (!isRefresh) {
				tv_banner_title.setVisibility(View.GONE);
				bannerIndicator.setVisibility(View.GONE);
				viewPager.removeAllViewsInLayout();
				adapter = new DetailsBannerAdapter(getActivity(), getChildFragmentManager());
				viewPager.setAdapter(adapter);
				fragmentItemInfos.clear();
				fragmentItemInfos.add(new FragmentItemInfo("", "", BannerFragment.class, null));
				adapter.setDatas(fragmentItemInfos);
				viewPager.setCurrentItem(0);
				bannerIndicator.setMaxIcon(banners.size());
			}

			// The JSON is saved for the next change check. If serialization fails, the cache
			// becomes null, so the next multi-banner result is not skipped as unchanged.
			try {
				cacheBannerString = JsonUtil.toJson(banners);
			} catch (IOException e) {
				e.printStackTrace();
				cacheBannerString = null;
			}
		}
	}

	/**
	 * Null means no retry is scheduled; onFailed and onSucceed rely on this.
	 */
	private Timer bannerTimer;

	

	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cancelled here so its task does not keep firing after the fragment is
		// destroyed.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}



	Handler handler = new RefreshHandler(this);

}
