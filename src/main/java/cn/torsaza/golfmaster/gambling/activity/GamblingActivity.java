/*
 * Shows the betting home screen: a pull-to-refresh list of tournament sections under pinned
 * headers, with an auto-turning banner carousel above it and a LoadView that reports load status.
 * Each onResume calls onRefresh, which fetches the home JSON with OkGo tagged to this activity. A
 * successful response is kept in gamblingBean, and refreshData rebuilds gamblingHeaderBeens
 * (shared with the adapter) and bannerList (shared with the banner). Header and item clicks open
 * list or detail screens, and private tournaments ask for login first. A login that returns
 * RESULT_OK triggers another fetch, and onStop cancels requests still pending.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingHeaderBean;
import cn.torsaza.golfmaster.gambling.bean.MyBean;
import cn.torsaza.golfmaster.gambling.bean.OfficialBean;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.PackageUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.SharedPreferencesUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamblingActivity extends StatActivity implements
		IXListViewListener, AdapterView.OnItemClickListener {
	public static final String TAG = GamblingActivity.class
			.getCanonicalName();

	private PinnedHeaderXListView listView;
	private GamblingAdapter adapter;
	private LoadView loadView;
	private Button btn_addRoom;
	private GamblingBean gamblingBean;

	private View v_top;
	private ConvenientBanner v_top_pager;

	private List<BannerBean> bannerList = new ArrayList<>();

	private ArrayList<GamblingHeaderBean> gamblingHeaderBeens = new ArrayList<>();

	@Override
	protected void onCreate(Bundle icicle) {
		// initView must run before initData, because initData sets the adapter on listView and
		// sets a status on loadView, and both fields are assigned in initView. The guide opens
		// only on the first visit: the flag is stored right after launching it.
		super.onCreate(icicle);
		setContentView(R.layout.gambling_one_activity);
		initView();
		initData();
		SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this,
				"sharedPreference_name");
		if (!sharedPreferencesUtils.getBoolean("gaming_guide", false)) {
			Uri uri = Uri.parse(String.format("http://guide.example/tournament_game/guide?v=%1$s", PackageUtil
					.getApplicationVersionName(GamblingActivity.this)));
			startWebHTMLGuideActivity(uri);
			sharedPreferencesUtils.commitBoolean("gaming_guide", true);
		}
	}
	private void initSpreadBar() {
		// The banner layout is inflated without a parent, because initView adds it to the list as
		// a header view instead.
		v_top = LayoutInflater.from(this).inflate(
				R.layout.layout_spread_bar, null);
		v_top_pager = (ConvenientBanner) v_top
				.findViewById(R.id.pager);
		// The height is half the screen width, giving a 2:1 banner; for example, a screen 1080 px
		// wide gets a banner 540 px tall.
		v_top_pager
				.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtil
						.getScreenWidth() / 2f)));

		v_top_pager.setPageIndicator(new int[]{R.drawable.circle,
				R.drawable.circle_select});

		// The holder reads from bannerList itself, so refreshData refills that same list instance
		// instead of replacing it.
		v_top_pager.setPages(new CBViewHolderCreator<BannersAdapter>() {
			@Override
			public BannersAdapter createHolder() {
				return new BannersAdapter() {
					@Override
					public void umengEvent(BannerBean bannerBean) {
						Map<String, String> map = new HashMap<>();
						map.put("banner", bannerBean.getTitle());
						MobclickAgent.onEvent(GamblingActivity.this, "guess", map);
					}
				};
			}
		}, bannerList);

		v_top_pager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Guards against a page event that arrives while bannerList is still
						// empty, which would make get(position) throw.
						if (bannerList.size() == 0)
							return;
						BannerBean bannerBean = bannerList
								.get(position);
						v_top_pager
								.setIndicatorTitle(bannerBean
										.getTitle());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		v_top_pager.setShowTitle(true);

	}

	/**
	 * Applies the current bannerList to the carousel. One banner stops auto-turning, two or more
	 * rotate every 3000 ms, and an empty list hides the whole banner.
	 */
	void refreshBanner() {
		if (bannerList != null && bannerList.size() > 0) {
			v_top_pager
					.setVisibility(View.VISIBLE);
			if (bannerList.size() <= 1) {
				v_top_pager.stopTurning();
			} else {
				v_top_pager.startTurning(3000);
			}
			// Sets the title here because onPageSelected may not fire for the first page after new
			// data arrives.
			v_top_pager.setIndicatorTitle(bannerList.get(0).getTitle());
			v_top_pager.notifyDataSetChanged();
		} else {
			v_top_pager.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// initSpreadBar must run first, because v_top is added to the list as a header a few lines
		// below.
		initSpreadBar();
		listView = (PinnedHeaderXListView) findViewById(R.id.listView);
		// Load-more stays off, so onLoadMore is never needed; only pull-to-refresh triggers
		// onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTimeListener(new RefreshTimeListener() {
			@Override
			public void onRefreshTime(TextView tv) {
				// Shows the time that onFinish last stored under the GAMBLING_HOME key.
				tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(
						GamblingActivity.this, LastUpdateTimeUtil.getInstance(GamblingActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.GAMBLING_HOME.toString())));
			}
		});
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.addHeaderView(v_top);
		listView.setSectionedHeaderOnClickListener(new PinnedHeaderXListView
				.SectionedHeaderOnClickListener() {
			@Override
			public boolean headerOnClickListener(int position) {
				// The position indexes gamblingHeaderBeens, whose order is official, individual,
				// then my tournaments, as built in refreshData.
				GamblingHeaderBean gamblingHeaderBeen = gamblingHeaderBeens.get(position);
				Intent intent = new Intent();
				Map<String, String> map = new HashMap<>();
				// The section name is compared with the same string resources that refreshData
				// uses to name sections, so every header matches whatever the device language.
				String headerName = gamblingHeaderBeen.getName();
				if (getString(R.string.my_race).equals(headerName)) {
					intent.putExtra("title", getString(R.string.my_race));
					intent.putExtra("isPersonMatch", false);
					intent.setClass(GamblingActivity.this, IndividualEventsActivity.class);
					map.put("button", "竞猜主页_我的赛事更多");
				} else if (getString(R.string.individual_events).equals(headerName)) {
					intent.putExtra("title", getString(R.string.individual_events));
					intent.putExtra("isPersonMatch", true);
					intent.setClass(GamblingActivity.this, IndividualEventsActivity.class);
					map.put("button", "竞猜主页_个人赛事更多");
				} else if (getString(R.string.official_events).equals(headerName)) {
					// Official events pass no extras and put nothing in the map, so the analytics
					// event below is sent with an empty map.
					intent.setClass(GamblingActivity.this, MoreMatchListActivity.class);
				}
				MobclickAgent.onEvent(GamblingActivity.this, "guess", map);
				startActivity(intent);
				return true;
			}
		});
		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry shows the loading state again and then repeats the same fetch as
				// pull-to-refresh.
				loadView.setStatus(LoadView.Status.loading);
				onRefresh();
			}
		});
		loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
					@Override
					public void OnStatusChanged(LoadView.Status status) {
						// The add-room button appears for both success and empty data, so users
						// can still create a tournament when no list is shown. Loading and error
						// states hide both the button and the list.
						switch (status) {
							case successed:
								btn_addRoom.setVisibility(View.VISIBLE);
								listView.setVisibility(View.VISIBLE);
								break;

							case not_data:
								btn_addRoom.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								break;

							default:
								btn_addRoom.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								break;
						}
					}
				});
		// The status listener above uses btn_addRoom, and this works because the first setStatus
		// call comes later, in initData.
		btn_addRoom = (Button) findViewById(R.id.btn_addRoom);
	}

	private void initData() {
		// The adapter holds the gamblingHeaderBeens instance that refreshData clears and refills.
		adapter = new GamblingAdapter(this, gamblingHeaderBeens);
		listView.setAdapter(adapter);
		loadView.setStatus(LoadView.Status.loading);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes rotation that onPause stopped, but only when there is more than one banner,
		// matching refreshBanner.
		if (bannerList.size() > 1) {
			v_top_pager.startTurning(3000);
		}
		// The list is fetched again on every resume, so it also refreshes after returning from any
		// screen opened from here.
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		v_top_pager.stopTurning();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		// Handles clicks from the layout's buttons after the base class has handled its own.
		if (i == R.id.btn_gambling) {
			startActivity(new Intent(this, MyGamblingActivity.class));

		} else if (i == R.id.btn_guide) {
			Uri uri = Uri.parse(String.format("http://guide.example/tournament_game/guide?v=%1$s", PackageUtil
					.getApplicationVersionName(GamblingActivity.this)));
			startWebHTMLGuideActivity(uri);

		} else if (i == R.id.image_back) {
			finish();

		} else if (i == R.id.btn_addRoom) {
			// Opens tournament creation and logs the button name under the same analytics event
			// used elsewhere on this screen.
			startActivity(new Intent(this, NewEventsActivity.class));
			Map<String, String> map = new HashMap<>();
			map.put("button", "竞猜主页_新建个人赛事");
			MobclickAgent.onEvent(this, "guess", map);

		}
	}

	@Override
	public void onRefresh() {
		// The request carries the user id, token and device language. The tag lets onStop cancel
		// it by activity.
		OkGo.<BaseResponse<GamblingBean>>get(NetworkConstant.API_URL + "/v10/betting/tournaments/home.json")
				.tag(this)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
				.execute(new JsonCallback<BaseResponse<GamblingBean>>() {
					@Override
					public void onSuccess(Response<BaseResponse<GamblingBean>> response) {
						// A cached response is used only when nothing has loaded yet, so it never
						// overwrites fresher data already shown.
						if (response.isFromCache() && gamblingBean != null) {
							return;
						}
						gamblingBean = response.body().data;
						// Null data shows the not_data state, which hides the list but keeps the
						// add button visible.
						if(gamblingBean == null) {
							loadView.setStatus(LoadView.Status.not_data);
						} else {
							loadView.setStatus(LoadView.Status.successed);
							refreshData(gamblingBean);
						}
					}

					@Override
					public void onNeedLogin() {
						// Confirming the dialog clears the stored login and then fetches again.
						DialogUtil.resetLoginDialog(GamblingActivity.this, new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								MyInfoModel.getInstance().logoutAll();
								onRefresh();
							}
						});
					}

					@Override
					public void onError(int code, String s) {
						// Shows the server's message when there is one; otherwise shows the
						// generic server-error text.
						if (TextUtils.isEmpty(s)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(s);
						}
						// When content is already shown, a failed refresh only shows a toast and
						// keeps the list instead of switching to the error view.
						if (LoadView.Status.successed != loadView.getStatus()) {
							loadView.setStatus(LoadView.Status.network_error);
						}
					}

					@Override
					public void onFinish() {
						// Runs after success or error. It ends the pull spinner and records the
						// time that the refresh header shows.
						listView.stopRefresh();
						LastUpdateTimeUtil.getInstance(GamblingActivity.this).saveTime(AppConstant.LastUpdateTimeKey.GAMBLING_HOME.toString(), System.currentTimeMillis());
					}
				});
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Items are read through the view's adapter, then routed by bean type; any other type is
		// ignored.
		Object object = adapterView.getAdapter().getItem(position);
		// Official halls open without a login check.
		if (object instanceof OfficialBean) {
			OfficialBean officialBean = (OfficialBean) object;
			Intent intent = new Intent(this, GamblingHallActivity.class);
			intent.putExtra("hall_uuid", officialBean.getUuid());
			startActivity(intent);
		} else if (object instanceof PersonalBean) {
			// Individual tournament details need a login; otherwise login opens with a request
			// code that onActivityResult matches later.
			if (MyInfoModel.getInstance().isLogin()) {
				PersonalBean personalBean = (PersonalBean) object;
				Intent intent = new Intent(this, GamblingIndividualDetailsAcitvity.class);
				intent.putExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID, personalBean.getUuid());
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(this, LoginPassActivity.class),
						RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
			}
		} else if (object instanceof MyBean) {
			if (MyInfoModel.getInstance().isLogin()) {
				MyBean myBean = (MyBean) object;
				Intent intent = new Intent(this, GamblingIndividualDetailsAcitvity.class);
				intent.putExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID, myBean.getUuid());
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(this, LoginPassActivity.class),
						RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
			}
		}
	}

	private void refreshData(GamblingBean gamblingBean) {
		// Each section is built only when its list is non-empty, so the header count is between
		// zero and three.
		gamblingHeaderBeens.clear();
		if (gamblingBean.getHalls().size() == 0 || "".equals(gamblingBean.getHalls())) {
		} else {
			GamblingHeaderBean gamblingHeaderBean = new GamblingHeaderBean();
			gamblingHeaderBean.setName(getString(R.string.official_events));
			gamblingHeaderBean.setBeans(gamblingBean.getHalls());
			gamblingHeaderBeens.add(gamblingHeaderBean);
		}
		if (gamblingBean.getPersonal_tournaments().size() == 0
				|| "".equals(gamblingBean.getPersonal_tournaments())) {
		} else {
			GamblingHeaderBean gamblingHeaderBean = new GamblingHeaderBean();
			gamblingHeaderBean.setName(getString(R.string.individual_events));
			gamblingHeaderBean.setBeans(gamblingBean.getPersonal_tournaments());
			gamblingHeaderBeens.add(gamblingHeaderBean);
		}
		if (gamblingBean.getMy_tournaments().size() == 0
				|| "".equals(gamblingBean.getMy_tournaments())) {
		} else {
			GamblingHeaderBean gamblingHeaderBean = new GamblingHeaderBean();
			gamblingHeaderBean.setName(getString(R.string.my_race));
			gamblingHeaderBean.setBeans(gamblingBean.getMy_tournaments());
			gamblingHeaderBeens.add(gamblingHeaderBean);
		}
		// The adapter gets the same list again and is notified, so the sections are redrawn in
		// place.
		adapter.setGamblingHeaderBeen(gamblingHeaderBeens);
		adapter.notifyDataSetChanged();
		// Banners are cleared first, so a response with null banners leaves an empty list and
		// refreshBanner hides the carousel.
		bannerList.clear();
		if (gamblingBean.getBanners() != null) {
			bannerList.addAll(gamblingBean.getBanners());
		}
		refreshBanner();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code comes from the same helper used in onItemClick, so only a successful
		// return from login refetches.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	protected void onStop() {
		// Cancels pending requests before stopping, so late callbacks do not update this screen
		// while it is not visible.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		// Fixed page label for the screen, returned to the StatActivity base.
		return "竞猜大厅";
	}
}
