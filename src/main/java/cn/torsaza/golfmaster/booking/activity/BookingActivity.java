/*
 * Shows a paged list of courses for one city, with a banner carousel and sort headers above it,
 * inside a pull-to-refresh scroll view. The city comes from the launching link or the city picker;
 * otherwise a location fix supplies coordinates and the button label. refreshLocation always ends
 * in onRefresh, which loads page 1 and rebuilds the banners, both sort headers and the list, while
 * onLoadMore appends later pages using the shared page counter. Both requests take their query
 * from getHttpParams, which reads the login state, the stored province and coordinates, cityBean
 * and the selections held in courseIndexBean. The status of cartLoadView decides which parts are
 * visible, and onScrollChanged fades the toolbar in and shows a pinned copy of the sort header
 * once the banner has scrolled away.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.booking.adapter.CourseIndexAdapter;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.CourseIndexBean;
import cn.torsaza.golfmaster.booking.bean.SortType;
import cn.torsaza.golfmaster.booking.listener.OnClickSortHeaderListener;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.booking.view.BannerListView;
import cn.torsaza.golfmaster.booking.view.SortHeaderView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.CartLoadView;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.telrara.pulltorefresh.widget.ObservableXScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookingActivity extends StatActivity implements ObservableScrollViewCallbacks,
        AdapterView.OnItemClickListener,ObservableXScrollView.IXScrollViewListener,
        BannerListView.IXListViewListener,View.OnClickListener, OnClickSortHeaderListener {
    /**
     * Names of the query parameters that initData reads from the launching link's data URI.
     */
    private static final String INTENT_CITY_NAME = "city_name";
    private static final String INTENT_CITY_UUID= "city_uuid";
    private StillListView listView;
    private CartLoadView cartLoadView = null;
    private CourseIndexAdapter informationAdapter = null;
    private Button btn_location;
    /**
     * Pinned copy of the sort header, shown only by onScrollChanged once the banner has scrolled
     * under the toolbar; setPosterInfos and onRefresh's onFinish both check whether it is visible.
     */
    private SortHeaderView layout_bar;
    /**
     * Last page-1 response. Its sort lists carry the user's current selections, which
     * getHttpParams sends; null means no selections, so the request falls back to the default
     * sort.
     */
    private CourseIndexBean courseIndexBean;
    private ObservableXScrollView mScrollView;
    /**
     * Sort header that scrolls with the content, just below the banner; it gets the same sort data
     * and listener as layout_bar.
     */
    private SortHeaderView mSortHeaderView;
    private ConvenientBanner bannerPager;
    private ImageView bannerEmptyView;
    /**
     * The four sizes below are in pixels; barMargin is 0, so it drops out of every sum that uses
     * it.
     */
    private int titleHeight;
    private int barHeight;
    private int bannerHeight;
    private int barMargin;
    private View mToolbarView;
    /**
     * Created only when a refresh follows a city choice or a sort header click; onRefresh's
     * onFinish dismisses it.
     */
    private Dialog loadingDialog;
    private CityBean cityBean;
    /**
     * Province and coordinates from the last location fix; before any fix they are null and 0.0,
     * and getHttpParams sends them as they are.
     */
    private String province;
    private double latitude;
    private double longitude;
    public static String city;
    /**
     * Next page for onLoadMore to request; a successful refresh resets it to 2 because the refresh
     * itself fetched page 1.
     */
    private int page = 1;

    /**
     * The same list instance is passed to the banner in setPages, so setPosterInfos refills it in
     * place and then notifies the banner instead of handing it a new list.
     */
    private ArrayList<BannerBean> datas = new ArrayList<>();


    /**
     * Sends an analytics event tagged with this page's name, then builds the views before
     * initData, which writes to btn_location and listView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking);
        Map<String,String> map = new HashMap<>();
        map.put("page",getPageName());
        MobclickAgent.onEventValue(this,"booking",map,1);

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning only makes sense with two or more banners; onPause stops it again.
        if (datas.size() > 1){
            bannerPager.startTurning(3000);
        }
    }

    private void initView() {
        // Converts 48dp to pixels for the current screen density; at density 3.0 this gives 144.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        barMargin = 0;
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        // Keeps the banner at a 720:405 ratio of the screen width; a 1080 px wide screen gives
        // 1080 * 405 / 720 = 607 px after integer division.
        bannerHeight = ScreenUtil.getScreenWidth() * 405 / 720;

        mToolbarView = findViewById(R.id.toolbar);
        // The toolbar starts fully opaque; onScrollChanged and setPosterInfos change its alpha
        // later.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(1f,  getResources().getColor(R.color.primary)));
        btn_location = (Button) findViewById(R.id.btn_location);

        layout_bar = (SortHeaderView) findViewById(R.id.layout_bar);

        mScrollView = (ObservableXScrollView) findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setAutoLoadEnable(true);
        mScrollView.setIXScrollViewListener(this);

        // Fills the pull header's time text from the timestamp saveLastUpdateTime stores after
        // each refresh; 0 is passed when no refresh has been stored yet.
        mScrollView.setRefreshTimeListener(new ObservableXScrollView.RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView view) {
                SharedPreferences prefs = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), MODE_PRIVATE);
                long lastTime = prefs.getLong(AppConstant.LastUpdateTimeKey.BOOKINGLIST.toString(), 0);
                view.setText(TimeUtil.obtainLastUpdateTimeStatuString(BookingActivity.this,lastTime));
            }
        });

        View viewGroup = LayoutInflater.from(this).inflate(R.layout.layout_order_banner, null);
        mScrollView.setView(viewGroup);

        bannerPager = (ConvenientBanner) findViewById(R.id.banner);
        // Gives the banner its computed height so it matches bannerHeight, which the scroll
        // thresholds and load view heights depend on.
        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        bannerPager.setPageIndicator(new int[]{ R.drawable.circle, R.drawable.circle_select});
        //为 ConvenientBanner 设置一组 Ad 数据以及Holder创建类
        bannerPager.setPages( new CBViewHolderCreator<BannersAdapter>() {
            @Override
            public BannersAdapter createHolder() {
                // Each banner holder logs an analytics event whose value is the banner's spreed
                // title with a fixed prefix.
                return new BannersAdapter(){
                    @Override
                    public void umengEvent(BannerBean bean) {
                        Map<String,String> map = new HashMap<>();
                        map.put("banner","订场_"+bean.getSpreed_title());
                        MobclickAgent.onEvent(BookingActivity.this,"booking",map);
                    }
                };
            }
        },datas);
        bannerPager.setShowTitle(true);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page callback arriving while datas is empty, since
                // setPosterInfos clears the list before refilling it.
                if (datas.size() == 0)
                    return;
                String title = datas.get(position).getTitle();
                bannerPager.setIndicatorTitle(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerEmptyView = (ImageView) findViewById(R.id.bannerEmptyView);
        bannerEmptyView.setVisibility(View.GONE);

        mSortHeaderView = (SortHeaderView) findViewById(R.id.sortHeaderView);

        listView = (StillListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Keeps the list from taking focus, so the scroll view is not jumped to the list when it
        // is filled.
        listView.setFocusable(false);

        cartLoadView = (CartLoadView) findViewById(R.id.loadView);
        // Retry restarts the whole chain with a new location fix, which ends in onRefresh.
        cartLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartLoadView.setStatus(LoadView.Status.loading);
                refreshLocation();
            }
        });
        // Maps each load state to a layout; the load view's height is set by hand in each state so
        // that it fills whatever space the visible content leaves.
        cartLoadView .setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    // Full-screen loading: the load view spans the screen minus the toolbar, every
                    // content view is hidden, and the load view takes clicks so they do not reach
                    // the content below.
                    case loading:
                        cartLoadView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.getScreenHeight()-titleHeight));
                        bannerPager.setVisibility(View.GONE);
                        layout_bar.setVisibility(View.GONE);
                        mSortHeaderView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        cartLoadView.setClickable(true);
                        break;
                    // Loading over existing content: the scroll view stays visible and clicks pass
                    // through the load view.
                    case transparent_loading:
                        mScrollView.setVisibility(View.VISIBLE);
                        cartLoadView.setClickable(false);
                        break;
                    // Empty result: banner, inline header and list stay visible and the load view
                    // fills the space below them.
                    case not_data:
                        layout_bar.setVisibility(View.GONE);
                        bannerPager.setVisibility(View.VISIBLE);
                        mSortHeaderView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        // With a 1920 px high screen, titleHeight 144, barHeight 132 and
                        // bannerHeight 607, this gives 1920 - 144 - 0 - 132 - 607 = 1037 px.
                        cartLoadView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.getScreenHeight() -titleHeight-barMargin*3-barHeight-bannerHeight));
                        break;
                    case successed:
                        bannerPager.setVisibility(View.VISIBLE);
                        mSortHeaderView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                    // Every other state, such as network_error, hides the content the same way
                    // loading does but leaves the load view's clickable flag unchanged.
                    default:
                        cartLoadView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.getScreenHeight()-titleHeight));
                        bannerPager.setVisibility(View.GONE);
                        layout_bar.setVisibility(View.GONE);
                        mSortHeaderView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Starts in the full-screen loading state until the first refresh reports a result.
        cartLoadView.setStatus(LoadView.Status.loading);
    }

    /**
     * A city passed in by the link is shown on btn_location at once; refreshLocation then only
     * fills the button when no city was set.
     */
    private void initData() {
        try {
            String cityUuid = null;
            String cityName = null;
            // The city comes from the launching link's city_uuid and city_name query parameters.
            // Decoding errors are swallowed, and the city then comes from location instead.
            if(null!=getIntent().getData()&&!StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter(INTENT_CITY_UUID))){
                cityUuid = StringUtil.decode(getIntent().getData().getQueryParameter(INTENT_CITY_UUID), 8);
                cityName = StringUtil.decode(getIntent().getData().getQueryParameter(INTENT_CITY_NAME), 8);
            }
            if(!StringUtil.isNullOrEmpty(cityUuid)){
                cityBean = new CityBean();
                cityBean.setName(cityName);
                cityBean.setUuid(cityUuid);
                btn_location.setText(cityBean.getName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The adapter must be attached before refreshLocation, whose callback ends in onRefresh
        // and fills this adapter.
        informationAdapter = new CourseIndexAdapter(BookingActivity.this);
        listView.setAdapter(informationAdapter);
        refreshLocation();
        // Asks for the hotline ahead of time; case 2 in the permission callbacks reads
        // BookingModel.getHotlineCache and uses a fixed number when it is null.
        BookingModel.obtianHotline();
    }

    /**
     * Replaces the banner data. With no banners the carousel is hidden and the toolbar is made
     * opaque; otherwise the carousel is shown and turns only when it has more than one page.
     */
    private void setPosterInfos(ArrayList<BannerBean> banners) {
        datas.clear();
        if (banners == null || banners.size() == 0) {
            bannerPager.setVisibility(View.GONE);
            bannerEmptyView.setVisibility(View.GONE);
            mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(1f,  getResources().getColor(R.color.primary)));
        } else {
            // While the pinned header is hidden the view is near the top, so the toolbar goes
            // transparent over the banner; onScrollChanged raises the alpha as the user scrolls.
            if (layout_bar.getVisibility() == View.GONE){
                mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f,  getResources().getColor(R.color.primary)));
            }
            datas.addAll(banners);
            bannerPager.setVisibility(View.VISIBLE);
            bannerEmptyView.setVisibility(View.VISIBLE);
            bannerPager.notifyDataSetChanged();
            if (datas.size() <= 1){
                bannerPager.stopTurning();
            }else{
                bannerPager.startTurning(3000);
            }
        }
    }

    /**
     * Builds the query shared by refresh and load-more. Token and user id are added only when
     * logged in, city_uuid only when a city was chosen or passed in, and the three filter values
     * only after a first successful refresh.
     */
    private HttpParams getHttpParams(){
        HttpParams httpParams = new HttpParams();
        if (MyInfoModel.getInstance().isLogin()) {
            httpParams.put("token", MyInfoModel.getInstance().getToken());
            httpParams.put("user_uuid", MyInfoModel.getInstance().getMyId());
        }
        httpParams.put("province_name",province);
        httpParams.put("longitude",longitude);
        httpParams.put("latitude",latitude);
        if (cityBean != null)
            httpParams.put("city_uuid",cityBean.getUuid());
        // In each of the three sort lists the first selected entry is sent and the rest are
        // ignored; a list with no selection adds no parameter.
        if (courseIndexBean != null){
            for (SortType type: courseIndexBean.getSort().getCourse_types()) {
                if (type.isSelected()){
                    httpParams.put("course_type",type.getType());
                    break;
                }
            }
            for (SortType type: courseIndexBean.getSort().getSort_types()) {
                if (type.isSelected()){
                    httpParams.put("sort_type",type.getType());
                    break;
                }
            }
            for (SortType type: courseIndexBean.getSort().getContains_types()) {
                if (type.isSelected()){
                    httpParams.put("contains_type",type.getType());
                    break;
                }
            }
        }else{
            //默认是离我最近
            httpParams.put("sort_type","nearest");
        }
        return httpParams;
    }

    /**
     * Loads page 1 and rebuilds the whole screen from the response. It runs on pull-to-refresh, at
     * the end of every location fix, after login or logout, and after a city or sort change.
     */
    @Override
    public void onRefresh() {
        // Stops the carousel while reloading; setPosterInfos starts it again when the new data has
        // more than one banner.
        bannerPager.stopTurning();
        OkGo.<BaseResponse<CourseIndexBean>>get(NetworkConstant.API_URL+"/v11/booking/courses")
                .tag(this)
                .params("page",1)
                .params(getHttpParams())
                .execute(new JsonCallback<BaseResponse<CourseIndexBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CourseIndexBean>> response) {

                        // A response served from the cache is ignored once data is already on
                        // screen, so a cached copy never replaces a loaded list. Setting
                        // courseIndexBean to null first, as onActivityResult does, lets the cached
                        // copy through again.
                        if (response.isFromCache()&&courseIndexBean!=null){
                            return;
                        }
                        // A null body leaves courseIndexBean as it was, so the previous sort
                        // selections are still sent by later requests.
                        if (response.body().data == null) {
                            cartLoadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        courseIndexBean = response.body().data;
                        if ( courseIndexBean.getCourses() == null || courseIndexBean.getCourses().size() == 0) {
                            cartLoadView.setStatus(LoadView.Status.not_data);
                        } else {
                            cartLoadView.setStatus(LoadView.Status.successed);
                        }
                        // Both headers get the same sort data and this activity as the listener,
                        // so a click on either one ends in onClick() below.
                        layout_bar.setData(courseIndexBean.getSort(),BookingActivity.this);
                        mSortHeaderView.setData(courseIndexBean.getSort(),BookingActivity.this);
                        setPosterInfos(courseIndexBean.getBanner());
                        informationAdapter.setCourses(courseIndexBean.getCourses());
                        informationAdapter.notifyDataSetChanged();
                        // Page 1 was just loaded, so load-more continues from page 2.
                        page = 2;

                        // Runs after each successful refresh; showTips itself checks whether the
                        // guide was already completed.
                        showTips();
                    }

                    @Override
                    public void onError(int error_code, String message) {
                        // Status 403 opens the version dialog instead of a toast.
                        if (error_code != 403){
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(message);
                            }
                            // A list that was already shown stays visible after a failed refresh;
                            // only a screen without data switches to the error state with its
                            // retry action.
                            if (cartLoadView.getStatus() != LoadView.Status.successed)
                                cartLoadView.setStatus(LoadView.Status.network_error);
                        }else{
                            DialogUtil.clientVersionDialog(BookingActivity.this,message);
                        }
                    }

                    // Runs after both success and error, so the pull header always closes and the
                    // update time is stored even when the request failed.
                    @Override
                    public void onFinish() {
                        mScrollView.stopRefresh();
                        saveLastUpdateTime();
                        // The dialog is showing only for refreshes started by a city change or a
                        // sort click. If the pinned header is visible, the view is scrolled so
                        // that the inline header sits right under the toolbar and the toolbar is
                        // made opaque.
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                            if(layout_bar.getVisibility()==View.VISIBLE){
                                // The 150 ms delay lets the list finish laying out with its new
                                // data before the scroll position is set.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScrollView.scrollTo(0,bannerHeight - titleHeight);
                                        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(1f,  getResources().getColor(R.color.primary)));

                                    }
                                },150);
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        userNeedLoginDialog();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Requests page number page with caching off, so every later page comes from the network,
        // using the same filters as the last refresh.
        OkGo.<BaseResponse<CourseIndexBean>>get(NetworkConstant.API_URL+"/v11/booking/courses")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page",page)
                .params(getHttpParams())
                .execute(new JsonCallback<BaseResponse<CourseIndexBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CourseIndexBean>> response) {
                        CourseIndexBean courseIndexBean = response.body().data;
                        // An empty or missing page marks the list as having no more items and
                        // shows a short toast; page is not advanced.
                        if (courseIndexBean == null || courseIndexBean.getCourses() == null || courseIndexBean.getCourses().size() == 0) {
                            mScrollView.stopNoMore();
                            ToastUtil.show("没有更多了");
                            return;
                        }
                        // page only advances after a non-empty page, so a failed request retries
                        // the same page number next time.
                        page++;
                        informationAdapter.addCourses(courseIndexBean.getCourses());
                        informationAdapter.notifyDataSetChanged();
                        mScrollView.stopLoadMore();
                    }

                    @Override
                    public void onError(int error_code, String message) {
                        mScrollView.stopLoadMore();
                        if (error_code != 403){
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(message);
                            }
                            // Except for status 403, the footer switches to its network-failure
                            // state after the error toast.
                            mScrollView.stopLoadMoreNetwork();
                        }else{
                            DialogUtil.clientVersionDialog(BookingActivity.this,message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mScrollView.stopLoadMore();
                    }

                    @Override
                    public void onNeedLogin() {
                        userNeedLoginDialog();
                    }
                });
    }

    /**
     * Shows a two-step guide over the whole window until the user finishes it. The flag defaults
     * to true, so the guide appears after each successful refresh until the second step has been
     * dismissed.
     */
    private void showTips(){
        final SharedPreferences mPreferences = getPreferences(Context.MODE_PRIVATE);
        boolean isNoFirstTimeAccess = mPreferences.getBoolean("booking_home_showcase", true);
        if (isNoFirstTimeAccess) {
            Rect frame = new Rect();
            // The top of the visible display frame is the status bar's height; each overlay takes
            // the screen height minus it, so it covers the content area exactly.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            final int statusBarHeight = frame.top;

            final View first_tips_view = LayoutInflater.from(this).inflate(R.layout.window_booking_home_first_tips, null);
            first_tips_view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this) - statusBarHeight));
            final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
            layout.addView(first_tips_view);

            first_tips_view.findViewById(R.id.image_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.removeView(first_tips_view);
                    final View second_tips_view = LayoutInflater.from(BookingActivity.this).inflate(R.layout.window_booking_home_second_tips, null);
                    second_tips_view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(BookingActivity.this) - statusBarHeight));
                    final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
                    layout.addView(second_tips_view);
                    // The highlighted area of the second step is sized to bannerHeight so that it
                    // lines up with the banner underneath.
                    second_tips_view.findViewById(R.id.layout_top).setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                    second_tips_view.findViewById(R.id.image_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.removeView(second_tips_view);
                            // Only dismissing the second step stores false; leaving after the
                            // first step shows the guide again on the next refresh.
                            mPreferences.edit().putBoolean("booking_home_showcase", false).apply();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shown when a request reports that the login is no longer valid. The dialog cannot be
     * dismissed by back or outside taps, so the user must either log in again or log out.
     */
    private void userNeedLoginDialog(){
        SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this);
        mSweetAlertDialog.setTitleText(getString(R.string.tips));
        mSweetAlertDialog.setContentText(getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        mSweetAlertDialog.setConfirmText(getString(R.string.Log_back_in));
        mSweetAlertDialog.setCancelText(getString(R.string.cancel));
        mSweetAlertDialog.setCancelable(false);
        mSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(BookingActivity.this, LoginPassActivity.class);
                // The request code comes from RequestCodeUtil for LoginPassActivity;
                // onActivityResult matches the same code and refreshes.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Logging out before the refresh means getHttpParams no longer adds token or
                // user_uuid, so the list is fetched without a login.
                MyInfoModel.getInstance().logoutAll();
                onRefresh();
            }
        });
        mSweetAlertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so the carousel does not turn while the screen is hidden.
        bannerPager.stopTurning();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      Object object = adapterView.getAdapter().getItem(i);
        // The adapter can return items that are not courses, such as null; those clicks are
        // ignored.
        if(object==null||!(object instanceof CourseBean)){
            return;
        }
        CourseBean course = (CourseBean)adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(this, CourseInfoActivity.class);
        intent.putExtra("uuid",course.getUuid());
        this.startActivity(intent);
    }

    /**
     * request_select_city is the city picker. Result code 1 means "use my location": the city is cleared and
     * location is fetched again. RESULT_OK carries the chosen CityBean, and the list is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from login, with any result code, reloads the list so the new login state is
        // used.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            onRefresh();
        } else if(requestCode==SelectCityActivity.request_select_city) {
            if(resultCode==1) {
                // Dropping courseIndexBean also clears the sort selections, so the next request
                // sends the default sort, and it lets a cached response through in onRefresh.
                courseIndexBean = null;
                cityBean = null;
                loadingDialog = DialogUtil.createProgressDialog(this);
                loadingDialog.show();
                refreshLocation();
            }else if(resultCode == RESULT_OK){
                try {
                    cityBean =(CityBean) data.getSerializableExtra(CityBean.class.getCanonicalName());
                    if (cityBean!=null){
                        btn_location.setText(cityBean.getName());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A new city starts over with default filters, and the progress dialog stays up
                // until onRefresh's onFinish.
                courseIndexBean = null;
                loadingDialog = DialogUtil.createProgressDialog(this);
                loadingDialog.show();
                onRefresh();
            }
        } else if (requestCode == 5){
            // Request code 5 also only reloads the list.
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view id; any other id is ignored.
        int id = view.getId();
        if (id == R.id.image_back) {
            finish();
        } else if (id == R.id.btn_location) {
            Intent intent = new Intent(BookingActivity.this, SelectCityActivity.class);
            startActivityForResult(intent, SelectCityActivity.request_select_city);
        } else if (id == R.id.btn_phone) {
            // Asks for permission with request code 3; onPermissionGranted and onPermissionCancel
            // both open the call dialog for code 3, so it appears whether or not permission is
            // granted.
            PermissionUtils.requestPermission(this, 3, this);
        } else if (id == R.id.btn_search) {
            Intent search = new Intent(this, SearchCourseActivity.class);
            startActivity(search);
        }
    }

    /**
     * Asks the location helper for one fix. Its callback updates the button and stored coordinates
     * and always ends in onRefresh, so the list loads even without a fix.
     */
    private void refreshLocation(){
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation tencentMapLocation) {
                // Without a fix the stored province and coordinates keep their previous values,
                // and a placeholder label is shown only when no city was chosen.
                if(tencentMapLocation==null){
                    if(cityBean==null)
                        btn_location.setText("未定位");
                } else{
                    // A non-null location is assumed to have a result, ad_info and location.
                    // Otherwise this throws. A city already chosen keeps its name on the button.
                    if(cityBean==null)
                        btn_location.setText(tencentMapLocation.getResult().getAd_info().getCity());
                    BookingActivity.this.longitude = tencentMapLocation.getResult().getLocation().getLng();
                    BookingActivity.this.latitude = tencentMapLocation.getResult().getLocation().getLat();
                    BookingActivity.this.province = tencentMapLocation.getResult().getAd_info().getProvince();
                }
                // Called on both branches, so a missing location never leaves the screen in its
                // loading state.
                onRefresh();
            }
        });
    }

    /**
     * Codes 2 and 3 open the customer call dialog; code 2 prefers the cached hotline and code 3
     * always uses the fixed number. Code 5 reloads the list.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 2: {
                String hotline = BookingModel.getHotlineCache();
                if(hotline == null){
                    hotline = "400-123-4567";
                }
                DialogUtil.callPhoneDialog(this,hotline,getString(R.string.custom_server_time),hotline);
                break;
            }
            case 3:{
                DialogUtil.callPhoneDialog(this, "400-123-4567",getString(R.string.custom_server_time),"400-123-4567");
                break;
            }
            case 5:{
                onRefresh();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Mirrors onPermissionGranted for codes 2 and 3, so the call dialog opens either way; for code
     * 5 a refusal closes the screen.
     */
    @Override
    public void onPermissionCancel(int requestCode) {
        switch (requestCode) {
            case 2: {
                String hotline = BookingModel.getHotlineCache();
                if(hotline == null){
                    hotline = "400-123-4567";
                }
                DialogUtil.callPhoneDialog(this,hotline,getString(R.string.custom_server_time),hotline);
                break;
            }
            case 3:{
                DialogUtil.callPhoneDialog(this, "400-123-4567",getString(R.string.custom_server_time),"400-123-4567");
                break;
            }
            case 5:{
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fades the toolbar in as the banner scrolls up and shows the pinned header once the banner is
     * covered. Nothing changes until a load has succeeded, so loading and error layouts are left
     * alone.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (cartLoadView.getStatus() != LoadView.Status.successed)
            return;
        final int mFlexibleSpaceHeight = bannerHeight;
        final int titleHeight = this.titleHeight;
        int color = getResources().getColor(R.color.primary);
        // The alpha runs from 0 to 1 over bannerHeight - titleHeight pixels. With 607 and 144 the
        // range is 463: scrollY 0 gives 0, scrollY 200 gives 1 - 263 / 463 ≈ 0.43, and any scrollY
        // of 463 or more gives 1.
        float alpha = 1 - (float) Math.max(0, mFlexibleSpaceHeight - titleHeight - scrollY) / (mFlexibleSpaceHeight - titleHeight);
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
        // Shows the toolbar again on the first callback at the very top when the user is not
        // dragging.
        if (scrollY == 0 && firstScroll && !dragging) {
            if (mToolbarView.getVisibility() == View.GONE)
                mToolbarView.setVisibility(View.VISIBLE);
        } else if (mScrollView.isPull()){
            // Hides the toolbar while the pull-to-refresh header is being pulled.
            if (mToolbarView.getVisibility() == View.VISIBLE)
                mToolbarView.setVisibility(View.GONE);
        } else{
            if (mToolbarView.getVisibility() == View.GONE)
                mToolbarView.setVisibility(View.VISIBLE);
            // The pinned header appears once scrollY passes bannerHeight - titleHeight, which is
            // 463 in the example above; that is the point where the inline header reaches the
            // toolbar.
            if(scrollY > bannerHeight-titleHeight + barMargin) {
                layout_bar.setVisibility(View.VISIBLE);
            }else{
                layout_bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Stores the current time under the key the pull header's time listener reads, so the next
     * pull shows how long ago the list was refreshed.
     */
    private void saveLastUpdateTime() {
        getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), MODE_PRIVATE).edit()
                .putLong(AppConstant.LastUpdateTimeKey.BOOKINGLIST.toString(), System.currentTimeMillis()).apply();
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, so no callback updates the views after
        // the screen is stopped.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    /**
     * Called by both sort headers after a selection; the progress dialog is shown and onRefresh
     * sends the new selections through getHttpParams.
     */
    @Override
    public void onClick() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        onRefresh();
    }

    /**
     * Used as the analytics value in onCreate.
     */
    @Override
    public String getPageName() {
        return "订场_主列表";
    }
}
