/*
 * Home screen that shows banners and a grid of feature tiles, opening the matching screen when a
 * tile is tapped. The grid is first filled from a cached or built-in layout, and cached banners
 * and tile marks are drawn at once. Fresh banners, marks and layout are then fetched through
 * IndexModel whenever the activity resumes. Every network result arrives in onSucceed and is
 * routed by its tag string. Two badges on the user image show whether a third-party login is bound
 * and whether an update is due, and a Handler re-checks them after delays. Creation also forwards
 * deep links and push payloads, checks the app version and asks for the phone-state permission
 * once; pressing back twice within a second ends the process.
 */
package cn.torsaza.golfmaster;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.adapter.IndexAdapter;
import cn.torsaza.golfmaster.beans.AppVersion;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.IndexBean;
import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.beans.MainLayoutBean;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.course.activity.RangingActivity;
import cn.torsaza.golfmaster.fragment.BannersFragment;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.golfbelle.activity.BeautyActivity;
import cn.torsaza.golfmaster.golfvote.activity.VoteActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesActivity;
import cn.torsaza.golfmaster.models.IndexModel;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.teaching.activity.ForumActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentsActivity;
import cn.torsaza.golfmaster.user.activity.AboutUsActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.activity.UserManagementActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.AppUpdateModel;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.GpsSwitchUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.NetWorkUtil;
import cn.torsaza.golfmaster.view.LineGridView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.util.utils.AppUtils;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;
import com.jauker.widget.BadgeView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IndexActivity extends StatActivity implements View.OnClickListener, OnSucceedListener, OnFailedListener, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Extra key that onNewIntent reads, using the same literal; a true value opens the shop.
	 */
	public static final String INTENT_SHOP = "shop";

	@Override
	public String getPageName() {
		return "启动_App首页";
	}

	/**
	 * Minimum gap between main-bean requests in refreshBanner: 2 × 60 × 1000 = 120000 ms, two
	 * minutes.
	 */
	private static final long DEFAULT_REFRESH_TIME = 2 * 60 * 1000;
	/**
	 * Tags given to each ResponseHandler so that onSucceed can tell banner and mark data, grid
	 * layout and version results apart.
	 */
	private final String TAG_MIAN = "main";
	private final String TAG_LAYOUT = "layout";
	private final String TAG_VERSION = "version";

	/**
	 * badgeView marks a missing third-party login binding and badgeView1 marks an available
	 * update; both are attached to image_user.
	 */
	public BadgeView badgeView;
	public BadgeView badgeView1;

	private boolean needRedPoint;

	private BannersFragment bannersFragment;

	/**
	 * Static, so the two-minute throttle spans activity instances within the process; it starts at
	 * 0, so the first resume always fetches.
	 */
	private static long bannerRefreshTime;

	private LineGridView gridView;
	private IndexAdapter indexAdapter;
	private ImageView emptyView;
	private ImageView image_user;

	/**
	 * Holds the layout last delivered under TAG_LAYOUT. While it is null or empty, every resume
	 * requests the layout again.
	 */
	private ArrayList<MainLayoutBean> mainLayoutBeans;

	/**
	 * Looks up the tapped IndexBean's key by a linear scan of IndexKey values using string
	 * equality. Items that are not IndexBeans, and keys with no matching constant, are ignored.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = parent.getAdapter().getItem(position);
			if (object instanceof IndexBean) {
				IndexBean bean = (IndexBean) object;
				IndexKey key = null;
				for (IndexKey indexKey : IndexKey.values()) {
					if (bean.getKey().equals(indexKey.getKey())) {
						key = indexKey;
						break;
					}
				}
				if (key == null) {
					return;
				}
				// Most cases log a Umeng event before starting their screen. activities, queen,
				// tourism and club all open ActivitiesActivity and differ only in the web_url
				// extra.
				switch (key) {
					case headline://最新资讯
						MobclickAgent.onEvent(IndexActivity.this, "home_news");
						startActivity(new Intent(IndexActivity.this, HeadlinesActivity.class));
						break;
					case booking://订场
						MobclickAgent.onEvent(IndexActivity.this, "home_booking");
						startActivity(new Intent(IndexActivity.this, BookingActivity.class));
						break;
					case mall://高尔夫之家
						MobclickAgent.onEvent(IndexActivity.this, "shop_shop");
						startActivity(new Intent(IndexActivity.this, ShopActivity.class));
						break;
					case tournaments://赛事
						MobclickAgent.onEvent(IndexActivity.this, "home_match");
						startActivity(new Intent(IndexActivity.this, TournamentsActivity.class));
						break;
					case top100://投票
						startActivity(new Intent(IndexActivity.this, VoteActivity.class));
						break;
					case gps://测距
						MobclickAgent.onEvent(IndexActivity.this, "home_ranging");
						startActivity(new Intent(IndexActivity.this, RangingActivity.class));
						break;
					case activities://看球
						MobclickAgent.onEvent(IndexActivity.this, "home_activities");
						Intent intent = new Intent(IndexActivity.this, ActivitiesActivity.class);
						intent.putExtra("web_url", ActivitiesActivity.MODULE_ACTIVITIES_URL);
						startActivity(intent);
						break;
					case queen://女王节
						MobclickAgent.onEvent(IndexActivity.this, "home_queen");
						Intent intent1 = new Intent(IndexActivity.this, ActivitiesActivity.class);
						intent1.putExtra("web_url", ActivitiesActivity.MODULE_QUEEN_URL);
						startActivity(intent1);
						break;
					case beauties://美女天使
						startActivity(new Intent(IndexActivity.this, BeautyActivity.class));
						break;
					case forum://教学讲座
						MobclickAgent.onEvent(IndexActivity.this, "home_forum");
						startActivity(new Intent(IndexActivity.this, ForumActivity.class));
						break;
					case about://关于
						Intent intent1234 = new Intent(IndexActivity.this, AboutUsActivity.class);
						startActivity(intent1234);
						break;
					case guess://打鸡猜
						MobclickAgent.onEvent(IndexActivity.this, "home_guess");
						Intent intent123 = new Intent(IndexActivity.this, GamblingActivity.class);
						startActivity(intent123);
						break;
					case tourism://旅游
						MobclickAgent.onEvent(IndexActivity.this, "home_tourism");
						Intent intent5 = new Intent(IndexActivity.this, ActivitiesActivity.class);
						intent5.putExtra("web_url", ActivitiesActivity.MODULE_TOURISM_URL);
						startActivity(intent5);
						break;
					case club://俱乐部
						MobclickAgent.onEvent(IndexActivity.this, "home_club");
						Intent intent6 = new Intent(IndexActivity.this, ActivitiesActivity.class);
						intent6.putExtra("title", "俱乐部");
						// Only the club case also passes a title extra.
						intent6.putExtra("web_url", ActivitiesActivity.MODULE_CLUB_URL);
						startActivity(intent6);
						break;
				}

			}
		}
	};

	/**
	 * Order matters: initView must run before the adapter and onSucceed are used, because both
	 * need indexAdapter, bannersFragment and emptyView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_old);
		UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
		if (userInfoBean != null && userInfoBean.getUuid() != null) {
			CrashReport.setUserId(userInfoBean.getUuid());
		}
		ShareSDK.initSDK(this);
		startUrl();
		startTui();
		initView();
		// The cached layout is looked up by app version code and channel. If nothing is cached, or
		// the cache is empty, the built-in default layout is shown.
		mainLayoutBeans = IndexModel.getMainLayoutBeanCache(AppUtils.getVersionCode(this), AppUtils.readChannelFromApkMetaInfo(this));
		if (mainLayoutBeans == null || mainLayoutBeans.size() == 0) {
			indexAdapter.setLayoutDatas(IndexModel.getDefaultMainLayoutBeans());
		} else {
			indexAdapter.setLayoutDatas(mainLayoutBeans);
			// Cleared after use, so the onResume that follows still asks the server for a current
			// layout.
			mainLayoutBeans = null;
		}
		// Passes the cached main bean with fromCache false, so cached banners and marks are drawn
		// like a fresh result. A null cache is ignored by onSucceed's null check.
		onSucceed(TAG_MIAN, false, IndexModel.getMainBeanCache());
		// What 1 falls into the Handler's default branch, which re-checks the login badge after
		// 300 ms.
		handler.sendEmptyMessageDelayed(1, 300);
		//检查更新
		checkAppVersion();
		// The permission is requested only while the flag is unset. The flag is then set whether
		// or not the user grants it, so the request happens on first launch only.
		if (!getSharedPreferences("CODE_READ_PHONE_STATE", Context.MODE_APPEND).getBoolean("READ_PHONE_STATE", false)) {
			PermissionUtils.requestPermission(this, 2, mPermissionGrant);
		}
		getSharedPreferences("CODE_READ_PHONE_STATE", Context.MODE_APPEND).edit().putBoolean("READ_PHONE_STATE", true).apply();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBanner();
		checkThirdPartyLoginRedPoint();
		checkAppUpdateRedPoint();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	//检查第三方登陆标记
	private void checkThirdPartyLoginRedPoint() {
		// A red point is needed exactly when no third-party login is bound.
		needRedPoint = !ThirdPartyLoginModel.isBounded(this);
		setNeedRedPoint(needRedPoint);

	}

	private void setNeedRedPoint(boolean needRedPoint) {
		if (needRedPoint) {
			badgeView.setBadgeCount(1);
		} else {
			badgeView.setBadgeCount(0);
		}
	}

	//检查升级标记
	private void checkAppUpdateRedPoint() {
		if (AppUpdateModel.isNeedUpdate(this)) {
			setNeedVersionRedPoint(true);
		} else {
			setNeedVersionRedPoint(false);
		}
	}

	public void setNeedVersionRedPoint(boolean versionRedPoint) {
		if (versionRedPoint) {
			badgeView1.setBadgeCount(1);
		} else {
			badgeView1.setBadgeCount(0);
		}
	}


	private void startTui() {
		// A push payload may arrive under extra "d"; ActivityUtil returns null when there is
		// nothing to open.
		PayLoad payLoad = (PayLoad) getIntent().getSerializableExtra("d");
		Intent i = ActivityUtil.initActivityIntent(payLoad, this);
		if (i != null) {
			startActivity(i);
		}
	}

	private void startUrl() {
		if (getIntent().getData() != null) {
			try {
				// Reads the "action" query parameter of the launching URI and opens it as a view
				// intent when it is not empty. If no app can handle it, the exception is reported
				// to Bugly and the home screen carries on.
				String action = StringUtil.decode(getIntent().getData().getQueryParameter("action"), 8);
				if (!StringUtil.isNullOrEmpty(action)) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(action));
					startActivity(i);
				}
			} catch (ActivityNotFoundException e) {
				CrashReport.postCatchedException(e);
			}
		}
	}

	private void initView() {
		bannersFragment = (BannersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_banner);
		emptyView = (ImageView) findViewById(R.id.emptyView);
		gridView = (LineGridView) findViewById(R.id.gridView);
		indexAdapter = new IndexAdapter(this);
		gridView.setAdapter(indexAdapter);
		gridView.setOnItemClickListener(onItemClickListener);


		// Both badges share size, margins, background and text colour; only badgeView1 is moved to
		// the bottom-right, so the two do not overlap on the shared target.
		badgeView = new BadgeView(this);
		badgeView.setHeight(15);
		badgeView.setWidth(15);
		badgeView.setBadgeMargin(0, 12, 10, 0);
		badgeView.setBackgroundResource(R.drawable.image_no_binding_phone);
		badgeView.setTextColor(getResources().getColor(R.color.t00c));

		badgeView1 = new BadgeView(this);
		badgeView1.setHeight(15);
		badgeView1.setWidth(15);
		badgeView1.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);
		badgeView1.setBadgeMargin(0, 12, 10, 0);
		badgeView1.setBackgroundResource(R.drawable.image_no_binding_phone);
		badgeView1.setTextColor(getResources().getColor(R.color.t00c));

		image_user = (ImageView) findViewById(R.id.image_user);
		badgeView.setTargetView(image_user);
		badgeView1.setTargetView(image_user);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * For image_user, a null or empty uuid means no user is logged in, so the login screen opens
	 * for a result. Otherwise user management opens directly. Other ids go to the superclass.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_user:
				MobclickAgent.onEvent(this, "home_me");
				UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
				if (userInfoBean == null || userInfoBean.getUuid() == null || "".equals(userInfoBean.getUuid())) {
					Intent intent = new Intent(this, LoginPassActivity.class);
					// The request code comes from RequestCodeUtil for the class; onActivityResult
					// compares against the same lookup.
					startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
				} else {
					Intent intent = new Intent(this, UserManagementActivity.class);
					startActivity(intent);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	private void checkAppVersion() {
		// The result comes back through onSucceed under TAG_VERSION; failures are ignored by
		// onFailed.
		ResponseHandler handler = new ResponseHandler(TAG_VERSION);
		handler.setOnSucceedListener(this);
		handler.setOnFailedListener(this);
		IndexModel.checkAppVersion(handler);
	}

	private void refreshBanner() {
		// The timestamp is set when the request is sent, not when it succeeds. Example: last
		// request at t = 0 and resume at 90 s gives 0 <= 90000 − 120000 = −30000, false, so no
		// fetch; resume at 150 s gives 0 <= 30000, true, so it fetches.
		if (bannerRefreshTime <= System.currentTimeMillis() - DEFAULT_REFRESH_TIME) {
			ResponseHandler handler = new ResponseHandler(TAG_MIAN);
			handler.setOnSucceedListener(this);
			handler.setOnFailedListener(this);
			IndexModel.obtianMainBean(handler);
			bannerRefreshTime = System.currentTimeMillis();
		}
		if (mainLayoutBeans == null || mainLayoutBeans.size() == 0) {
			ResponseHandler handler = new ResponseHandler(TAG_LAYOUT);
			handler.setOnSucceedListener(this);
			handler.setOnFailedListener(this);
			IndexModel.obtainMainLayout(handler, AppUtils.getVersionCode(this), AppUtils.readChannelFromApkMetaInfo(this));
		}
	}

	/**
	 * Failures are ignored, so the grid and banners keep whatever cached or default data they
	 * already show.
	 */
	@Override
	public void onFailed(String tag, int resultCode, Object e) {
	}

	@Override
	public void onSucceed(String tag, boolean fromCache, Object o) {
		// This unbraced if governs the whole tag chain, so a null result is dropped for every tag.
		if (o!=null)
		if (TAG_MIAN.equals(tag)) {
			// Results flagged as cached are skipped here. The cache is shown once in onCreate by
			// passing false explicitly.
			if (!fromCache) {
				MainBean mainBean = (MainBean) o;
				ArrayList<BannerBean> bannerBeans = mainBean.getBanners();
				ArrayList<IndexBean> markBeans = mainBean.getMarks();
				// All marks are cleared first, so a tile the server no longer marks loses its old
				// image.
				for (int i = 0; i < indexAdapter.getCount(); i++) {
					indexAdapter.getItem(i).setMark_image(null);
				}
				if (markBeans != null && markBeans.size() > 0) {
					// Each mark is copied to the first tile with an equal key; marks with no
					// matching tile are dropped.
					for (int i = 0; i < markBeans.size(); i++) {
						IndexBean indexMarkBean = markBeans.get(i);
						for (int j = 0; j < indexAdapter.getCount(); j++) {
							IndexBean indexBean = indexAdapter.getItem(j);
							if (indexMarkBean.getKey().equals(indexBean.getKey())) {
								indexBean.setMark_image(indexMarkBean.getMark_image());
								break;
							}
						}
					}
				}
				indexAdapter.notifyDataSetChanged();
				bannersFragment.refreshData("App首页", bannerBeans);
				// The banner list goes to the fragment even when null; the placeholder image shows
				// only when no banners arrived.
				if (bannerBeans != null && bannerBeans.size() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		} else if (TAG_LAYOUT.equals(tag)) {
			// Stored even when the layout came from cache, so a non-empty cached layout also stops
			// refreshBanner from requesting it again.
			mainLayoutBeans = (ArrayList<MainLayoutBean>) o;
			if (!fromCache) {
				if (mainLayoutBeans.size() > 0) {
					indexAdapter.setLayoutDatas(mainLayoutBeans);
					// What 0 reaches the Handler's default branch, which re-checks the login badge
					// 200 ms after the grid is rebuilt.
					handler.sendEmptyMessageDelayed(0, 200);
				}
			}

		} else if (TAG_VERSION.equals(tag)) {
			AppVersion appVersion = (AppVersion) o;
			// A forced update sets the Baidu dialog's static flag.
			if (appVersion.isForce_update()) {
				ConfirmDialoigActivity.needUpdate = true;
			}
			// On Wi-Fi the Baidu SDK updates silently. Otherwise AppUpdateModel is given this
			// activity's Handler, whose cases 1201 and 1202 refresh the update badge.
			if (NetWorkUtil.isWifiConnected(this)) {
				BDAutoUpdateSDK.silenceUpdateAction(this);
			} else {
				AppUpdateModel.checkVersion(this, handler);
			}
		}
	}

	/**
	 * What 1201 re-reads the update flag. What 1202 first saves update version 0, then re-reads
	 * it. Any other value, such as 0 or 1 sent here, re-checks the login badge. Returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				default:
					checkThirdPartyLoginRedPoint();
					break;
				case 1201:
					checkAppUpdateRedPoint();
					break;
				case 1202:
					AppUpdateModel.saveUpdateVersion(IndexActivity.this, 0);
					checkAppUpdateRedPoint();
					break;
			}
			return false;
		}
	});

	/**
	 * Time of the last back press; 0 until the first one.
	 */
	long time;

	@Override
	public void onBackPressed() {
		// A second press within 1000 ms stops ShareSDK, restores the GPS switch, informs Umeng and
		// exits the process. Otherwise the time is recorded and a "press again" toast is shown.
		if (System.currentTimeMillis() - time < 1000) {
			ShareSDK.stopSDK(this);
			GpsSwitchUtil.restoreSwitch(this);
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		} else {
			time = System.currentTimeMillis();
			ToastUtil.show(getString(R.string.repress_exit));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
			// A successful login leads straight to user management, the same screen a logged-in
			// user reaches by tapping image_user.
			if (resultCode == RESULT_OK) {
				startActivity(new Intent(this, UserManagementActivity.class));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b;
		// An extra finger touching down while two or more pointers are present is consumed here
		// and never reaches child views. All other actions are dispatched normally.
		switch (ev.getActionMasked()) {
			default:
				b = super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (ev.getPointerCount() >= 2) {
					b = true;
				} else {
					b = super.dispatchTouchEvent(ev);
				}
				break;
		}
		return b;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the "shop" extra is read; a re-delivered intent does not rerun the deep-link or
		// push handling done in onCreate.
		if (intent != null) {
			boolean isShop = intent.getBooleanExtra("shop", false);
			if (isShop) {
				startActivity(new Intent(this, ShopActivity.class));
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results go through PermissionUtils with the same callback used for the request in
		// onCreate.
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}

	/**
	 * The callback takes no action for any request code, including the code 2 used in onCreate.
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
				default:
					break;
			}
		}
	};
}
