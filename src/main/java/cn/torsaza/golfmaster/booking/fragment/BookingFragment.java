/*
 * Shows a course-booking home screen: a pull-to-refresh list whose header holds a rotating banner,
 * under a title bar that fades in as that header scrolls away. Courses are fetched either around
 * the device's position or for a chosen city, as the `location` flag decides. onRefresh and
 * onLoadMore send requests through two ResponseHandlers, and their tags route each reply into
 * onSucceed or onFailed. A failed refresh falls back to the cached nearby-course data. A
 * need-login reply offers re-login or logout, and either choice reloads the list.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.booking.activity.CollectionCourseActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.activity.JudgeCourseActivity;
import cn.torsaza.golfmaster.booking.activity.SearchCourseActivity;
import cn.torsaza.golfmaster.booking.activity.SelectCityActivity;
import cn.torsaza.golfmaster.booking.activity.Top100ListActivity;
import cn.torsaza.golfmaster.booking.adapter.CourseIndexAdapter;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.CourseIndexBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.booking.view.BannerListView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderBannerListView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookingFragment extends Fragment implements AdapterView.OnItemClickListener, PinnedHeaderBannerListView.PinnedSectionedHeaderOnClickListener,
OnSucceedListener, OnFailedListener, OnNeedLoginListener, BannerListView.OnHeaderScrollChangedListener,BannerListView.IXListViewListener, View.OnClickListener {

	private PinnedHeaderBannerListView xListView = null;
	private LoadView loadView = null;
	private FrameLayout bannerView=null;
	private LinearLayout layout_title;
	private View bg_title;
	/**
	 * Title bar height in pixels (48dp). It is used as the header height when there is no banner,
	 * and as part of the progress bar's slide offset.
	 */
	private int titleHeight;
	/**
	 * Progress bar height in pixels (35dp). It is added to titleHeight to get the distance the bar
	 * slides in and out.
	 */
	private int progressBarHeight;
	private ProgressBar progressBar;
	private Button btn_location;
	private Button btn_search;
	/**
	 * True means requests use the device location; false means they use cityBean's uuid. City
	 * selection results and launch-intent extras switch it.
	 */
	private boolean location = true;

	private static final String TAG_REQUEST_INFORMATION = "tag_request_information";
	private static final String TAG_REQUEST_INFORMATION_LOAD_MORE = "tag_request_information_load_more";
	private static final String TAG_REQUEST_LOCATION = "tag_request_location";

	private CourseIndexAdapter informationAdapter = null;
	private ResponseHandler refreshHandler;
	private ResponseHandler loadMoreHandler;
	/**
	 * Backing list handed to the banner pager in setPages. It is cleared and refilled in place, so
	 * the pager sees new items after notifyDataSetChanged.
	 */
	private ArrayList<BannerBean> datas = new ArrayList<BannerBean>();
	private ConvenientBanner bannerPager;
	/**
	 * Banner height keeps a 720:405 ratio to the screen width; e.g. a 1080 px wide screen gives
	 * 1080*405/720 = 607 px (integer division).
	 */
	private int bannerHeight;
	/**
	 * Next page number for load-more. Page 1 comes from a refresh, so a successful refresh resets
	 * this to 2.
	 */
	private int page = 2;
	/**
	 * Coordinates and province from the last non-null location fix, reused by onLoadMore so later
	 * pages query the same area.
	 */
	private double longitude;
	private double latitude;
	private String province;
	private CityBean cityBean;
	public static String city;
	private static final String  INTENT_CITY_UUID="city_uuid";
	private static final String  INTENT_CITY_NAME="city_name";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_booking, null);

		return view;
	}

	/**
	 * Runs once the view exists: reads an optional city from the launch intent, converts sizes to
	 * pixels, then calls initView before initData, because initData uses the list that initView
	 * binds.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		String city_uuid=null;
		String city_name=null;
		// Any exception while reading the intent leaves cityBean null and location true, so the
		// screen falls back to location mode.
		try {
			// Continues only when the intent has a data URI with a non-empty city uuid query
			// parameter. The values themselves are read from extras and passed through
			// StringUtil.decode.
			if (getActivity().getIntent().getData()!=null&&!StringUtil.isNullOrEmpty(getActivity().getIntent().getData().getQueryParameter(INTENT_CITY_UUID))) {
				city_uuid = StringUtil.decode(getActivity().getIntent().getStringExtra(INTENT_CITY_UUID),8);
				city_name = StringUtil.decode(getActivity().getIntent().getStringExtra(INTENT_CITY_NAME),8);
			}
			if (!StringUtil.isNullOrEmpty(city_uuid)){
				cityBean =new CityBean();
				cityBean.setName(city_name);
				cityBean.setUuid(city_uuid);
				// initView has not run yet at this point, so btn_location gets the city name there.
				location = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// dp-to-pixel conversion; e.g. at density 3.0 this gives 144 px here and 105 px below.
		titleHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
						.getDisplayMetrics());
		progressBarHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());
		bannerHeight = ScreenUtil.getScreenWidth() * 405 / 720;
		initView(getView());
		initData();
	}

	private void initView(View view)
	{
		loadView = (LoadView) view.findViewById(R.id.load_view);
		loadView.setBackgroundResource(R.color.activity_background);
		loadView.setStatus(LoadView.Status.loading);
		// Retry always asks for a location-based refresh, whatever mode is currently set.
		loadView.setOnReLoadClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadView.setStatus(LoadView.Status.loading);
				refreshLocation();
			}
		});

		layout_title = (LinearLayout) view.findViewById(R.id.layout_title);
		bg_title = view.findViewById(R.id.bg_title);

		btn_location = (Button) view.findViewById(R.id.btn_location);
		// A city from the intent shows its name. Otherwise the button keeps its layout text until
		// a location fix supplies the city.
		if (cityBean != null)
		{
			btn_location.setText(cityBean.getName());
		}
		btn_search = (Button) view.findViewById(R.id.btn_search);

		btn_location.setOnClickListener(this);
		view.findViewById(R.id.image_back).setOnClickListener(this);
		btn_search.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		xListView = (PinnedHeaderBannerListView) view.findViewById(R.id.lv_content);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setHeaderOnClickListener(this);
		xListView.setOnItemClickListener(this);
		xListView.setOnHeaderScrollChangedListener(this);
		// The banner layout is inflated on its own and later added as a list header of height
		// bannerHeight.
		bannerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_banner, null);
		bannerPager = (ConvenientBanner) bannerView.findViewById(R.id.banner);
		bannerPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
		bannerPager.setPages(new CBViewHolderCreator<BannersAdapter>() {
			@Override
			public BannersAdapter createHolder() {
				return new BannersAdapter(){
					@Override
					public void umengEvent(BannerBean bannerBean) {
						Map<String, String> map=new HashMap<String, String>();
						map.put("banner","订场_"+bannerBean.getSpreed_title());
						MobclickAgent.onEvent(getActivity(), "booking",map);
					}
				};

			}
		}, datas);
		bannerPager.setShowTitle(true);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Indexes datas directly by the selected position to show that banner's title in
				// the indicator.
				BannerBean bean = datas.get(position);
				String title = bean.getTitle();
				bannerPager.setIndicatorTitle(title);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		xListView.addHeaderView(bannerView,bannerHeight);
	}

	/**
	 * The handlers are created before firstRefresh is called, so onRefresh and onLoadMore have
	 * them ready.
	 */
	private void initData()
	{
		informationAdapter = new CourseIndexAdapter(getActivity());
		xListView.setAdapter(informationAdapter);

		refreshHandler = new ResponseHandler(TAG_REQUEST_INFORMATION);
		refreshHandler.setOnFailedListener(this);
		refreshHandler.setOnSucceedListener(this);
		refreshHandler.setOnNeedLoginListener(this);

		loadMoreHandler = new ResponseHandler(TAG_REQUEST_INFORMATION_LOAD_MORE);
		loadMoreHandler.setOnFailedListener(this);
		loadMoreHandler.setOnSucceedListener(this);
		loadMoreHandler.setOnNeedLoginListener(this);

		xListView.firstRefresh();
		isAdded = true;
	}

	/**
	 * 设置海报
	 *
	 * @param beans
	 */
	private void setPosterFragmentInfos(CourseIndexBean beans)
	{
		// Clearing first means a reply with no banners leaves the pager empty rather than showing
		// stale pages.
		datas.clear();
		// No banners: hide the pager, shrink the header to the title height, make the title bar
		// opaque and use the dark search style. With banners: the full banner header, a
		// transparent title and the light search style.
		if (beans == null || beans.getBanner() == null || beans.getBanner().size() == 0)
		{
			bannerPager.setVisibility(View.GONE);
			xListView.setmHeaderViewHeight(titleHeight);
			bg_title.setAlpha(1.0f);
			btn_search.setBackgroundResource(R.drawable.bg_booking_search_10tc);
			btn_search.setTextColor(getResources().getColor(R.color.booking_title_search_40tc));
			// Notified even while hidden, so the pager drops its old pages.
			bannerPager.notifyDataSetChanged();
		}
		else
		{
			xListView.setmHeaderViewHeight(bannerHeight);

			if (beans.getBanner() !=null) {
				if (beans.getBanner().size() > 0) {
					datas.addAll(beans.getBanner());
				}
			}
			bannerPager.setVisibility(View.VISIBLE);
			bannerPager.notifyDataSetChanged();

			// One banner has nothing to rotate; two or more turn every 3000 ms.
			if (datas.size()<=1){
				bannerPager.stopTurning();
			}else {
				bannerPager.startTurning(3000);
			}
			bg_title.setAlpha(0.0f);
			btn_search.setBackgroundResource(R.drawable.bg_booking_search_40tc);
			btn_search.setTextColor(getResources().getColor(R.color.booking_title_search_60tc));
		}
	}

	@Override
	public void onFailed(String tag, int resultCode, Object msg)
	{
		// A detached fragment has no activity, so there is nothing to update.
		if (getActivity() == null)
		{
			return;
		}

		// Result code 0 is shown as a server error and any other code as a data error. The same
		// split picks network_error versus data_error below.
		switch (resultCode)
		{
			case 0:
				ToastUtil.show(R.string.servererrortips);
				break;
			default:
				ToastUtil.show(R.string.tip_data_error);
				break;
		}

		if (tag == TAG_REQUEST_INFORMATION)
		{
			// Slides the progress bar back up by the same amount onRefresh slid it down.
			ViewHelper.setTranslationY(progressBar, -(progressBarHeight + titleHeight));
			// Falls back to the cached nearby courses, even in city mode.
			informationAdapter.setCourseIndexBean(BookingModel.obtainNearCourseCache(getActivity()));
			if (informationAdapter.getCourseIndexBean() != null)
			{
				xListView.stopRefresh();
				loadView.setStatus(LoadView.Status.successed);
			}
			else
			{
				// If content is already showing, it stays; only a screen that never loaded shows
				// the error state.
				if (loadView.getStatus() != LoadView.Status.successed)
				{
					loadView.setStatus(resultCode == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
				}
				xListView.stopRefresh();
			}
		}
		else if (tag == TAG_REQUEST_INFORMATION_LOAD_MORE)
		{
			xListView.stopLoadMore();
		}
		else if (TAG_REQUEST_LOCATION.equals(tag))
		{
			// Reply for the location tag: handled like a refresh failure, but success is judged by
			// the adapter having rows.
			ViewHelper.setTranslationY(progressBar, -(progressBarHeight + titleHeight));
			xListView.stopRefresh();
			informationAdapter.setCourseIndexBean(BookingModel.obtainNearCourseCache(getActivity()));
			if (informationAdapter.getCount() > 0)
			{
				xListView.stopRefresh();
				loadView.setStatus(LoadView.Status.successed);
			}
			else if (loadView.getStatus() != LoadView.Status.successed)
			{
				loadView.setStatus(resultCode == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
			}
		}
	}

	@Override
	public void onSucceed(String tag, boolean isCache, Object data)
	{
		if (getActivity() == null)
		{
			return;
		}
		// Refresh reply: fills the banner and list, and resets paging. The cache is written only
		// in location mode, so it always holds nearby results.
		if (tag == TAG_REQUEST_INFORMATION)
		{
			CourseIndexBean beans = (CourseIndexBean) data;
			loadView.setStatus(LoadView.Status.successed);
			setPosterFragmentInfos(beans);
			setInformationListView(beans);
			if (location)
			{
				BookingModel.setNearCourseCache(getActivity(), beans);
			}

			ViewHelper.setTranslationY(progressBar, -(progressBarHeight + titleHeight));
			xListView.stopRefresh();
			page = 2;
		}
		else if (tag == TAG_REQUEST_INFORMATION_LOAD_MORE)
		{
			CourseIndexBean  beans = (CourseIndexBean)data;
			addInformationListView(beans);
			loadView.setStatus(LoadView.Status.successed);
			xListView.stopLoadMore();
			// A null or empty page shows "no more" and leaves page unchanged, so the next pull
			// asks for the same page again. Otherwise page advances; e.g. after a refresh, page 2
			// loads and page becomes 3.
			if (beans == null ||beans.getCourses()==null|| beans.getCourses().size() == 0) {
				ToastUtil.show(getActivity().getString(R.string.no_more));
			} else{
				page++;
			}
		}
	}

	/**
	 * 设置信息列表
	 *
	 * @param data
	 */
	private void setInformationListView(CourseIndexBean data)
	{
		informationAdapter.setCourseIndexBean(data);
	}

	private void addInformationListView(CourseIndexBean data)
	{
		// A reply with no course list is ignored, leaving the rows already shown.
		if (data==null||data.getCourses()==null)
		{
			return;
		}
		informationAdapter.addCourses(data);
	}

	@Override
	public void onRefresh()
	{
		if (getView() != null)
		{
			// A header height equal to titleHeight means there is no banner, so the title-area bar
			// is used; otherwise the banner's bar is. Reassigning the field makes the later hide
			// calls move the same bar.
			if (xListView.getmHeaderViewheight() == titleHeight)
			{
				progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
				ViewHelper.setTranslationY(progressBar, progressBarHeight + titleHeight);
			}
			else
			{
				progressBar = (ProgressBar) getView().findViewById(R.id.progressBar_banner);
				ViewHelper.setTranslationY(progressBar, progressBarHeight + titleHeight);
			}
		}
		// Rotation pauses during a refresh. setPosterFragmentInfos restarts it when the reply
		// holds more than one banner.
		bannerPager.stopTurning();
		// Location mode first gets a fix and sends the request from its callback. City mode asks
		// for page 1 of the city directly.
		if (location)
		{
			refreshLocation();
		}
		else
		{
			BookingModel.obtainCourseListByCity(refreshHandler, cityBean.getUuid(),1);
		}
	}

	@Override
	public void onLoadMore()
	{
		if (location)
		{
			// Load-more uses the coordinates and province stored from the last fix, not a new fix.
			BookingModel.obtainNearCourseList(loadMoreHandler, longitude, latitude,
					page, province);
		}
		else
		{
			BookingModel.obtainCourseListByCity(loadMoreHandler, cityBean.getUuid(),page);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Matches setPosterFragmentInfos: rotation resumes only when there is more than one
		// banner.
		if (datas.size()>1) {
			bannerPager.startTurning(3000);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		bannerPager.stopTurning();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Asks the list's own adapter rather than informationAdapter, because header rows shift
		// positions. Rows that are not CourseBean, such as headers, are ignored.
		Object object = parent.getAdapter().getItem(
				position);
		if (null != object && object instanceof CourseBean)
		{
			CourseBean bean = (CourseBean) parent.getAdapter()
					.getItem(position);
			Intent intent = new Intent(getActivity(),
					CourseInfoActivity.class);
			intent.putExtra("uuid",
					bean.getUuid());
			startActivity(intent);
		}
	}

	private void onRefreshByLocation(double longitude, double latitude, String province)
	{
		// A location refresh always asks for page 1; onLoadMore continues from page.
		BookingModel.obtainNearCourseList(refreshHandler, longitude, latitude, 1,province);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from login, whatever the result, reloads the list.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class))
		{
			xListView.firstRefresh();
		}
		else if (requestCode == SelectCityActivity.request_select_city)
		{
			// Result code 1 from the city picker switches back to location mode.
			if (resultCode == 1)
			{
				location = true;
				xListView.firstRefresh();
			}
			else if (resultCode == Activity.RESULT_OK)
			{
				try
				{
					// The city is read under CityBean's canonical class name. If it is missing,
					// the previous mode stays, but the list still refreshes.
					cityBean = (CityBean) data.getSerializableExtra(CityBean.class.getCanonicalName());
					if (cityBean != null)
					{
						btn_location.setText(cityBean.getName());
						location = false;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				xListView.firstRefresh();
			}
		}
	}

	@Override
	public boolean headerOnClickListener(MotionEvent event, int headerviewWidth, int headerViewheight)
	{
		// DOWN returns true so that this listener also receives the matching UP.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
					// The header is split into four equal columns by the touch x; e.g. with width
					// 1080, x ≤ 270 opens Top 100, ≤ 540 the judge screen, ≤ 810 collections, ≤
					// 1080 the phone booking dialog. Touches past the width are not consumed.
					if (event.getX() <= headerviewWidth / 4)
					{
						MobclickAgent.onEvent(getActivity(), "booking_vote");
						getActivity().startActivity(new Intent(getActivity(), Top100ListActivity.class));
					}
					else if (event.getX() <= headerviewWidth * 2 / 4)
					{
						MobclickAgent.onEvent(getActivity(), "booking_judge");
						getActivity().startActivity(new Intent(getActivity(), JudgeCourseActivity.class));
					}
					else if (event.getX() <= headerviewWidth * 3 / 4)
					{
						MobclickAgent.onEvent(getActivity(), "booking_like");
						getActivity().startActivity(new Intent(getActivity(), CollectionCourseActivity.class));
					}
					else if (event.getX() <= headerviewWidth)
					{
						DialogUtil.callPhoneDialog(getActivity(), R.string.The_telephone_booking, "400-000-0000", "400-000-0000");
					}
					else
					{
						return false;
					}

				return true;
			default:
				return false;
		}
	}

	@Override
	public void onNeedLogin(String tag)
	{
		// Hides the progress bar only when its top is below zero offset, then ends both refresh
		// and load-more animations.
		if (progressBar.getTop() > 0)
		{
			ViewHelper.setTranslationY(progressBar, -(progressBarHeight + titleHeight));
		}
		xListView.stopRefresh();
		xListView.stopLoadMore();

		final SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
		dialog.setTitleText(getActivity().getString(R.string.tips));
		dialog.setContentText(getActivity().getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
		dialog.setConfirmText(getActivity().getString(R.string.Log_back_in));
		dialog.setCancelText(getActivity().getString(R.string.cancel));
		// Not cancelable, so the user must pick one of the two buttons.
		dialog.setCancelable(false);
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				sDialog.dismiss();
				Intent intent = new Intent(getActivity(), LoginPassActivity.class);
				// Uses the same request code that onActivityResult matches to reload after login.
				startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
			}
		});
		dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				sDialog.dismiss();
				// Cancel logs out every session and reloads the list without a login.
				MyInfoModel.getInstance().logoutAll();
				xListView.firstRefresh();
			}
		});
		dialog.show();
	}

	public boolean isAdded = false;

	@Override
	public void onHeaderScrollChanged(float progress, int headerView_hegiht, int currentheight)
	{
		// Passes the measured title height on each call, so the list uses the current layout
		// value.
		xListView.setActionBarHeight(layout_title.getHeight());
		// Distance the header can scroll before the title bar covers it. Zero means the header is
		// only the title bar, so the title stays opaque.
		int temphegiht = headerView_hegiht - layout_title.getHeight();
		if (temphegiht == 0)
		{
			bg_title.setAlpha(1f);
			btn_search.setBackgroundResource(R.drawable.bg_booking_search_10tc);
			btn_search.setTextColor(getResources().getColor(R.color.booking_title_search_40tc));
		}
		else
		{
			// Progress is capped at 1, and alpha = 0.5*(1 - cos(pi*p)) eases from 0 to 1. E.g. p =
			// 0.5 gives alpha 0.5, and p = 0.75 gives about 0.854, which passes 0.8 and switches
			// to the dark search style at about p = 0.705.
			float percent = (float) currentheight / (float) temphegiht;

			if (percent > 1)
			{
				percent = 1;
			}
			float alpha = 0.5f * (1.0f - (float) Math.cos(percent * Math.PI));
			if (alpha > 1)
			{
				alpha = 1;
			}
			bg_title.setAlpha(alpha);
			if (alpha < 0.8)
			{
				btn_search.setBackgroundResource(R.drawable.bg_booking_search_40tc);
				btn_search.setTextColor(getResources().getColor(R.color.booking_title_search_60tc));
			}
			else
			{
				btn_search.setBackgroundResource(R.drawable.bg_booking_search_10tc);
				btn_search.setTextColor(getResources().getColor(R.color.booking_title_search_40tc));
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// Back closes the host activity, the location button opens the city picker for a result
		// handled in onActivityResult, and search opens the search screen.
		switch (view.getId())
		{
			case R.id.image_back:
				getActivity().finish();
				break;
			case R.id.btn_location:
				Intent intent = new Intent(getActivity(), SelectCityActivity.class);
				startActivityForResult(intent, SelectCityActivity.request_select_city);
				break;
			case R.id.btn_search:
				startActivity(new Intent(getActivity(), SearchCourseActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Starts one location fix and stops location inside the callback, so each refresh uses a
	 * single fix.
	 */
	public void refreshLocation()
	{
		LocationUtil.getInstance(getActivity()).startLocation(new LocationUtil.RefreshLocationListener()
		{
			@Override
			public void refreshLocation(AMapLocation location)
			{
				// A null fix still sends a page-1 request with zero coordinates and an empty
				// province, but leaves the stored fields and button text as they were.
				if (location == null)
				{
					onRefreshByLocation(0, 0,"");
				}
				else
				{
					btn_location.setText(location.getCity());
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					province = location.getProvince();
					onRefreshByLocation(location.getLongitude(), location.getLatitude(),location.getProvince());
				}
				LocationUtil.getInstance(getActivity()).stopLocation();
			}
		});
	}


}
