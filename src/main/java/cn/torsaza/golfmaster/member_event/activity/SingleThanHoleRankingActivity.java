/*
 * Shows a live match-play ranking for one tournament, identified by a uuid taken from the intent
 * extra or, when the screen is opened from a link, from that link's "uuid" query parameter.
 * onCreate wires the views and then calls refresh, which requests the ranking over the network. On
 * success the response is kept in mSingleThanHoleRanking, and the banner, sponsor and title area
 * is filled by initCourseViews. setRankingData then fills the team score header and places a
 * content fragment in R.id.layout. Pull-to-refresh and the LoadView reload button both rerun
 * refresh, and the LoadView status decides whether the main content is shown.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.golfvote.fragment.BannersFragment;
import cn.torsaza.golfmaster.member_event.bean.SingleThanHoleRanking;
import cn.torsaza.golfmaster.member_event.fragment.ThanHolePlayersFragment;
import cn.torsaza.golfmaster.member_event.fragment.ThanHoleRankingScoreFragment;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleThanHoleRankingActivity extends StatActivity {

	private SmartRefreshLayout mRefreshLayout;
	private LoadView mLoadView;
	private FragmentManager mFragmentManager;
	private BannersFragment bannersFragment;
	/**
	 * Last ranking loaded successfully; the share click reads it, and a cached response is ignored
	 * once it is non-null.
	 */
	private SingleThanHoleRanking mSingleThanHoleRanking;
	private ImageView image_share;
	public static final String INTENT_UUID = "uuid";
	/**
	 * Tournament identifier sent as the "uuid" request parameter; it is set in onCreate before the
	 * first refresh.
	 */
	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_than_hole_ranking);
		// Must run before refresh, because the request callbacks use mLoadView, mRefreshLayout and
		// mFragmentManager, which are assigned here.
		onViewCreated();
		uuid=getIntent().getStringExtra(INTENT_UUID);
		// A non-empty query parameter from the launching link replaces the extra and is passed
		// through StringUtil.decode before use; an empty or missing one leaves the extra in place.
		if (getIntent().getData() != null) {
			String tempUUid = getIntent().getData().getQueryParameter(INTENT_UUID);
			if (!TextUtils.isEmpty(tempUUid)) {
				uuid = StringUtil.decode(tempUUid, 8);
			}
		}
		refresh();
	}

	/**
	 * The share icon stays invisible until loaded data carries a share object. Load-more is turned
	 * off, so the refresh layout only supports pull-to-refresh.
	 */
	public void onViewCreated() {
		image_share = (ImageView) findViewById(R.id.image_share);
		image_share.setVisibility(View.INVISIBLE);
		mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				refresh();
			}
		});
		mRefreshLayout.setEnableLoadmore(false);

		mLoadView = (LoadView) findViewById(R.id.loadView);
		mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
			@Override
			public void OnStatusChanged(LoadView.Status status) {
				// main_content is visible only in the successed state and is gone in loading,
				// error and any other state.
				switch (status) {
					case successed:
						findViewById(R.id.main_content).setVisibility(View.VISIBLE);
						break;
					default:
						findViewById(R.id.main_content).setVisibility(View.GONE);
						break;
				}
			}
		});
		mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLoadView.setStatus(LoadView.Status.loading);
				refresh();
			}
		});
		// Starts in the loading state; only a successful response moves it to successed.
		mLoadView.setStatus(LoadView.Status.loading);

		mFragmentManager = getSupportFragmentManager();
		bannersFragment = (BannersFragment) mFragmentManager.findFragmentById(R.id.fragment_banner);
	}

	/**
	 * Logs an analytics event on every call, including pull-to-refresh and reload, before sending
	 * the request.
	 */
	public void refresh() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "排行榜刷新");
		MobclickAgent.onEventValue(this, "events", map, 1);

		// The request is tagged with this activity and sends the uuid, the fixed type
		// "single_stroke" and the device locale's language code, such as "en".
		OkGo.<BaseResponse<SingleThanHoleRanking>>get(NetworkConstant.API_URL + "/v10/tournament/tournaments/mp_livescoring")
				.tag(this)
				.params("uuid", uuid)
				.params("type", "single_stroke")
				.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
				.execute(new JsonCallback<BaseResponse<SingleThanHoleRanking>>() {
					@Override
					public void onSuccess(Response<BaseResponse<SingleThanHoleRanking>> response) {
						// A cached response is shown only while nothing has been loaded yet; once
						// real data exists, cached copies are dropped so they cannot overwrite it.
						if (response.isFromCache() && mSingleThanHoleRanking != null) {
							return;
						}
						mLoadView.setStatus(LoadView.Status.successed);
						mSingleThanHoleRanking = response.body().data;
						initCourseViews(mSingleThanHoleRanking);
						setRankingData(mSingleThanHoleRanking, mRefreshLayout);
					}

					@Override
					public void onError(int code, String msg) {
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(msg);
						}
						// The error state replaces the screen only if nothing was shown before, so
						// a failed pull-to-refresh keeps the earlier ranking visible and only
						// shows the toast.
						if (LoadView.Status.successed != mLoadView.getStatus()) {
							mLoadView.setStatus(LoadView.Status.network_error);
						}
					}

					@Override
					public void onFinish() {
						// Runs after both success and error, so the pull-to-refresh spinner always
						// stops.
						mRefreshLayout.finishRefresh();
					}

					@Override
					public void onNeedLogin() {

					}
				});
	}

	/**
	 * The banner placeholder is sized to one third of the screen width; for example, a screen 1080
	 * px wide gives a height of 360 px. The banner layout is visible in both branches. The
	 * placeholder shows only when the banner list is null or empty, and the sponsor watermark is
	 * updated only when banners exist.
	 */
	private void initCourseViews(SingleThanHoleRanking activity) {
		if (activity.getShare() != null) {
			image_share.setVisibility(View.VISIBLE);
		}
		View layout_banner = mRefreshLayout.findViewById(R.id.layout_banner);
		ImageView emptyView = (ImageView) mRefreshLayout.findViewById(R.id.emptyView);
		int bannerHeight = ScreenUtil.getScreenWidth() * 1 / 3;
		emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));

		ArrayList<BannerBean> banners = activity.getBanners();
		if (banners == null || banners.size() <= 0) {
			layout_banner.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			layout_banner.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			bannersFragment = (BannersFragment) mFragmentManager.findFragmentById(R.id.fragment_banner);
			bannersFragment.refreshData(banners);

			TextView tv_watermark = (TextView) mRefreshLayout.findViewById(R.id.tv_watermark);
			if (TextUtils.isEmpty(activity.getSponsors())) {
				tv_watermark.setVisibility(View.GONE);
			} else {
				tv_watermark.setVisibility(View.VISIBLE);
				tv_watermark.setText(activity.getSponsors());
			}
		}

		// The tournament name is set whether or not banners exist.
		TextView tv_tournament_name = (TextView) mRefreshLayout.findViewById(R.id.tv_tournament_name);
		tv_tournament_name.setText(activity.getTournament_name());
	}

	/**
	 * Fills the home and guest logos, scores and win cups, then chooses what goes in R.id.layout.
	 * If the home team has players, the tabs are hidden and a ThanHolePlayersFragment is shown.
	 * Otherwise two tabs pick entry 0 or 1 of mp_livescoring, which is passed to a
	 * ThanHoleRankingScoreFragment as the serialized bean plus an "index" argument.
	 */
	public void setRankingData(final SingleThanHoleRanking bean, View root) {
		final TextView tv_ranking_title = root.findViewById(R.id.tv_ranking_title);
		TextView tv_watching_count = root.findViewById(R.id.tv_watching_count);
		TextView tv_left_score = root.findViewById(R.id.tv_left_score);
		TextView tv_right_score = root.findViewById(R.id.tv_right_score);
		ImageView image_left_logo = root.findViewById(R.id.image_left_logo);
		ImageView image_right_logo = root.findViewById(R.id.image_right_logo);
		ImageView image_left_cup = root.findViewById(R.id.image_left_cup);
		ImageView image_right_cup = root.findViewById(R.id.image_right_cup);
		ImageView image_vs_logo = root.findViewById(R.id.image_vs_logo);

		tv_ranking_title.setText(bean.getRank_title());
		tv_watching_count.setText(bean.getDummy_visitors());
		GlideImageLoader.create(image_left_logo).loadImage(bean.getHome_team().getImage(), R.drawable.bg_default_center);
		tv_left_score.setText(bean.getHome_team().getScore());
		GlideImageLoader.create(image_right_logo).loadImage(bean.getGuest_team().getImage(), R.drawable.bg_default_center);
		tv_right_score.setText(bean.getGuest_team().getScore());
		GlideImageLoader.create(image_vs_logo).loadImage(bean.getLogo(), R.drawable.bg_default_center);
		// The cups use INVISIBLE rather than GONE, so both score columns keep their layout space
		// whether or not a team has won.
		if (bean.getHome_team().isWin()) {
			image_left_cup.setVisibility(View.VISIBLE);
		} else {
			image_left_cup.setVisibility(View.INVISIBLE);
		}
		if (bean.getGuest_team().isWin()) {
			image_right_cup.setVisibility(View.VISIBLE);
		} else {
			image_right_cup.setVisibility(View.INVISIBLE);
		}

		final View tabView=findViewById(R.id.tabView);

		if (bean.getHome_team().getPlayers() != null && bean.getHome_team().getPlayers().size() > 0) {
			tabView.setVisibility(View.GONE);
			tv_ranking_title.setText(bean.getRank_title());
			// commitAllowingStateLoss lets the replace go through even if the network callback
			// arrives after the activity state has been saved.
			mFragmentManager.beginTransaction().replace(R.id.layout, new ThanHolePlayersFragment(bean)).commitAllowingStateLoss();

		} else {
			tabView.setVisibility(View.VISIBLE);
			final TextView tv_left_label = (TextView) root.findViewById(R.id.tv_left_label);
			final TextView tv_right_label = (TextView) root.findViewById(R.id.tv_right_label);
			final View view_left_line = root.findViewById(R.id.view_left_line);
			final View view_right_line = root.findViewById(R.id.view_right_line);

			// The right tab is the default only when a second mp_livescoring entry exists and has
			// at least one tee. For example, a list of size 2 whose second entry has 3 tees opens
			// index 1, while a list of size 1 opens index 0.
			boolean hasGroup = bean.getMp_livescoring().size() > 1 && bean.getMp_livescoring().get(1).getTees() != null
					&& bean.getMp_livescoring().get(1).getTees().size() > 0;
			if (hasGroup) {
				tv_right_label.setSelected(true);
				tv_left_label.setSelected(false);
				view_left_line.setVisibility(View.GONE);
				view_right_line.setVisibility(View.VISIBLE);
				ThanHoleRankingScoreFragment fragment = new ThanHoleRankingScoreFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable(SingleThanHoleRanking.class.getSimpleName(), bean);
				bundle.putInt("index", 1);
				fragment.setArguments(bundle);
				mFragmentManager.beginTransaction().replace(R.id.layout, fragment).commitAllowingStateLoss();
			} else {
				tv_right_label.setSelected(false);
				tv_left_label.setSelected(true);
				view_left_line.setVisibility(View.VISIBLE);
				view_right_line.setVisibility(View.GONE);
				ThanHoleRankingScoreFragment fragment = new ThanHoleRankingScoreFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable(SingleThanHoleRanking.class.getSimpleName(), bean);
				bundle.putInt("index", 0);
				fragment.setArguments(bundle);
				mFragmentManager.beginTransaction().replace(R.id.layout, fragment).commitAllowingStateLoss();
			}
			// The left tab always loads entry 0 and needs no check.
			tv_left_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_right_label.setSelected(false);
					tv_left_label.setSelected(true);
					view_left_line.setVisibility(View.VISIBLE);
					view_right_line.setVisibility(View.GONE);
					ThanHoleRankingScoreFragment fragment = new ThanHoleRankingScoreFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable(SingleThanHoleRanking.class.getSimpleName(), bean);
					bundle.putInt("index", 0);
					fragment.setArguments(bundle);
					mFragmentManager.beginTransaction().replace(R.id.layout, fragment).commitAllowingStateLoss();
				}
			});
			// Repeats the hasGroup test at click time. Without a usable second entry it only shows
			// a toast, and the selected tab and fragment stay as they were.
			tv_right_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean.getMp_livescoring().size() < 2 ) {
						showDialog(SingleThanHoleRankingActivity.this);
					} else {
						if (bean.getMp_livescoring().get(1).getTees() == null || bean.getMp_livescoring().get(1).getTees().size() == 0) {
							showDialog(SingleThanHoleRankingActivity.this);
						} else {
							tv_right_label.setSelected(true);
							tv_left_label.setSelected(false);
							view_left_line.setVisibility(View.GONE);
							view_right_line.setVisibility(View.VISIBLE);
							ThanHoleRankingScoreFragment fragment = new ThanHoleRankingScoreFragment();
							Bundle bundle = new Bundle();
							bundle.putSerializable(SingleThanHoleRanking.class.getSimpleName(), bean);
							bundle.putInt("index", 1);
							fragment.setArguments(bundle);
							mFragmentManager.beginTransaction().replace(R.id.layout, fragment).commitAllowingStateLoss();
						}
					}
				}
			});
		}
	}

	/**
	 * Shows a toast saying no grouping information is available yet; no dialog is created.
	 */
	private void showDialog(Context context) {
		ToastUtil.show("暂无分组信息");
	}


	/**
	 * The share action reads the share data from the last loaded ranking and does nothing when
	 * that ranking carries no share object.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.image_share) {
			Share share = mSingleThanHoleRanking.getShare();
			if (share != null) {
				ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
			}

		}
	}

	@Override
	public String getPageName() {
		return "赛事_个人比洞赛";
	}
}
