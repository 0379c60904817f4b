/*
 * Builds the home screen: a banner carousel at the top and a grid of feature cells below it. When
 * the activity is created, it first renders the cached welcome response, or an empty MainBean, so
 * the page is not blank. After that, each time the page becomes visible to the user, refreshBanner
 * requests the same endpoint and renders the reply through onSucceed. initView has to run before
 * onSucceed, because onSucceed uses the views, adapter and heights it sets up. A cell tap resolves
 * the cell's key to an IndexKey, logs an event, and then opens either the cell's inner URL or a
 * fixed screen. Requests are tagged with this fragment and cancelled in onStop.
 */
package cn.torsaza.golfmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.adapter.IndexAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.course.activity.RangingActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesActivity;
import cn.torsaza.golfmaster.models.IndexModel;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardListActivity;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.teaching.activity.ForumActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentsActivity;
import cn.torsaza.golfmaster.user.activity.AboutUsActivity;
import cn.torsaza.golfmaster.user.activity.UserManagementActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.GridLinearLayout;
import cn.torsaza.golfmaster.view.HeaderScrollView;
import cn.master.util.utils.AppUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页
 */
public class IndexFragmment extends ViewPagerFragment {
    /**
     * The last welcome data that came back from the network. Cached data is not stored here.
     */
    private MainBean mMainBean;
    private BannersFragment bannersFragment;
    private HeaderScrollView mScrollView;
    private GridLinearLayout gridView;
    private ImageView emptyView;

    /**
     * The three heights below are in pixels. They are subtracted from the screen height to size
     * the grid in onSucceed.
     */
    private int statusBarHeight;
    private int bannerHeight;
    private int bottomBarHeight;
    private IndexAdapter indexAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_index, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache key is the same URL that refreshBanner requests, so this reads the stored
        // result of the last successful fetch.
        CacheEntity cacheEntity = CacheManager.getInstance().get(NetworkConstant.API_URL + "/v11/home/welcome");
        MainBean bean = null;
        if (cacheEntity != null && cacheEntity.getData() != null) {
            bean = (MainBean) ((BaseResponse) cacheEntity.getData()).data;
        }
        // With no cache, an empty bean still goes through onSucceed. That shows the placeholder
        // image and the default grid layout.
        if (bean == null) bean = new MainBean();
        onSucceed(bean);
        preloadLocation();
    }

    private void initView(View view) {
        mScrollView = (HeaderScrollView) view.findViewById(R.id.scrollView_index);
        View layout_index_content = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_index_content, null);
        mScrollView.setView(layout_index_content);
        // dp2px converts 18 dp and 48 dp into pixels for the current screen density.
        statusBarHeight = DensityUtils.dp2px(getActivity(), 18);
        bottomBarHeight = DensityUtils.dp2px(getActivity(), 48);

        // The banner fragment is found by id through getFragmentManager, not through a child
        // fragment manager.
        bannersFragment = (BannersFragment) getFragmentManager().findFragmentById(R.id.fragment_index_banner);
        emptyView = (ImageView) mScrollView.findViewById(R.id.emptyView_index);
        // Uses the same 720:405 ratio as BannersFragment, so the placeholder takes up exactly the
        // banner's space.
        bannerHeight = ScreenUtil.getScreenWidth() * 405 / 720;
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        gridView = (GridLinearLayout) mScrollView.findViewById(R.id.gridView_index);
        indexAdapter = new IndexAdapter(getActivity());
        gridView.setOnCellClickListener(new GridLinearLayout.OnCellClickListener() {
            @Override
            public void onCellClick(View cell, int section, Object item) {
                // Taps on cells whose item is not a LayoutsBean are ignored.
                if (!(item instanceof MainBean.LayoutsBean)) return;
                MainBean.LayoutsBean bean = (MainBean.LayoutsBean) item;
                onItemClickListener(bean);
            }
        });
    }

    private void onItemClickListener(MainBean.LayoutsBean bean) {
        IndexKey indexKey = null;
        // A linear search that compares the cell's key string with each IndexKey's key. If nothing
        // matches, indexKey stays null.
        for (IndexKey key : IndexKey.values()) {
            if (bean.getKey().equals(key.getKey().toString())) {
                indexKey = key;
                break;
            }
        }
        // umengEvents returns at once for a null key, so an unknown cell logs nothing.
        umengEvents(indexKey);
        //先判断有没有inner_url，有的话优先外链跳转
        if (!TextUtils.isEmpty(bean.getApp_inner_url())) {
            ActivityUtil.startViewIntent(getActivity(), bean.getApp_inner_url());
            return;
        }
        // A cell with no inner URL and an unknown key does nothing.
        if (indexKey == null) return;
        switch (indexKey) {
            case headline: {
                Intent intent = new Intent(getActivity(), HeadlinesActivity.class);
                startActivity(intent);
                break;
            }
            case booking: {
                Intent intent = new Intent(getActivity(), BookingActivity.class);
                startActivity(intent);
                break;
            }
            case mall: {
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                startActivity(intent);
                break;
            }
            case tournaments: {
                Intent intent = new Intent(getActivity(), TournamentsActivity.class);
                startActivity(intent);
                break;
            }
            case gps: {
                Intent intent = new Intent(getActivity(), RangingActivity.class);
                startActivity(intent);
                break;
            }
            // The four web-based entries (activities, queen, tourism and club) all open
            // ActivitiesActivity with a page address in the web_url extra. Only club also passes a
            // title.
            case activities: {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("web_url", "http://h5app.teeclub.example/activity/home/index.html#/index");
                startActivity(intent);
                break;
            }
            case queen: {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("web_url", "http://home.teeclub.example/clpga");
                startActivity(intent);
                break;
            }
            case forum: {
                Intent intent = new Intent(getActivity(), ForumActivity.class);
                startActivity(intent);
                break;
            }
            case about: {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            }
            case guess: {
                MobclickAgent.onEvent(getActivity(), "home_guess");
                Intent intent = new Intent(getActivity(), GamblingActivity.class);
                startActivity(intent);
                break;
            }
            case tourism: {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("web_url", "http://home.teeclub.example/h5app/tourism/app/app.html#/index");
                startActivity(intent);
                break;
            }
            case club: {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("title", "俱乐部");
                intent.putExtra("web_url", "http://h5app.teeclub.example/newclub/home/index.html#/index");
                startActivity(intent);
                break;
            }
            case scoring: {
                Intent intent = new Intent(getActivity(), ScoreCardListActivity.class);
                startActivity(intent);
                break;
            }
            case mine: {
                Intent intent = new Intent(getActivity(), UserManagementActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Maps each key to its analytics event name. about records nothing, and mine has no case, so
     * it records nothing either.
     */
    private void umengEvents(IndexKey indexKey) {
        if (indexKey == null) return;
        switch (indexKey) {
            case headline: {
                MobclickAgent.onEvent(getActivity(), "home_news");
                break;
            }
            case booking: {
                MobclickAgent.onEvent(getActivity(), "home_booking");
                break;
            }
            case mall: {
                MobclickAgent.onEvent(getActivity(), "shop_shop");
                break;
            }
            case tournaments: {
                MobclickAgent.onEvent(getActivity(), "home_match");
                break;
            }
            case gps: {
                MobclickAgent.onEvent(getActivity(), "home_ranging");
                break;
            }
            case activities: {
                MobclickAgent.onEvent(getActivity(), "home_activities");
                break;
            }
            case queen: {
                MobclickAgent.onEvent(getActivity(), "home_queen");
                break;
            }
            case forum: {
                MobclickAgent.onEvent(getActivity(), "home_forum");
                break;
            }
            case about: {
                break;
            }
            case guess: {
                MobclickAgent.onEvent(getActivity(), "home_guess");
                break;
            }
            case tourism: {
                MobclickAgent.onEvent(getActivity(), "home_tourism");
                break;
            }
            case club: {
                MobclickAgent.onEvent(getActivity(), "home_club");
                break;
            }
            case scoring: {
                MobclickAgent.onEvent(getActivity(), "home_scoring");
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any welcome request still tagged with this fragment, so its callback does not
        // render into a stopped page.
        OkGo.getInstance().cancelTag(this);
    }

    private void refreshBanner() {
        // Fills the shared static client id from the push SDK only while it is still empty.
        if (TextUtils.isEmpty(JsonCallback.Clientid)) {
            JsonCallback.Clientid = PushManager.getInstance().getClientid(getActivity());
        }
        // Sends the user id, OS, app version and the UMENG_CHANNEL metadata value, with "Server"
        // as the fallback.
        OkGo.<BaseResponse<MainBean>>get(NetworkConstant.API_URL + "/v11/home/welcome")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("os", "Android")
                .params("app_version", AppUtils.getVersionName(getActivity()))
                .params("channel", PackageUtil.readMetaDataFromApplication(getActivity(), "UMENG_CHANNEL", "Server"))
                .execute(new JsonCallback<BaseResponse<MainBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<MainBean>> response) {
                        mMainBean = response.body().data;
                        onSucceed(mMainBean);
                    }

                    // Both the error and login-needed callbacks have empty bodies, so the content
                    // rendered last stays on screen.
                    @Override
                    public void onError(int errno, String msg) {

                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    public void onSucceed(MainBean bean) {
        // If banners are present, the placeholder is hidden and they go to the banner fragment
        // under the "App首页" mode. Otherwise the placeholder is shown and the banner fragment keeps
        // whatever it had.
        if (bean == null) return;
        ArrayList<BannerBean> banners = bean.getBanners();
        if (banners != null && banners.size() > 0) {
            emptyView.setVisibility(View.GONE);
            bannersFragment.refreshData("App首页", banners);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The space left below the banner. For example, on a 1080x1920 screen at density 3: 1920 -
        // 607 - 54 - 144 = 1115 pixels.
        int gridHeight = ScreenUtil.getScreenHeight() - bannerHeight - statusBarHeight - bottomBarHeight;
        // The default layouts are written back into the bean, so a bean that is kept keeps these
        // defaults too.
        if (bean.getLayouts() == null || bean.getLayouts().size() == 0) {//置为默认布局
            bean.setLayouts(IndexModel.getDefaultMainLayoutBeans(getActivity()));
        }
        // The adapter lays out the cells within gridHeight and returns the short cell size. The
        // grid needs that value together with the adapter before bindLinearLayout builds its rows.
        int shortCellSize = indexAdapter.setLayoutDatas(bean.getLayouts(), gridHeight);
        gridView.setAdapter(indexAdapter, shortCellSize);
        gridView.bindLinearLayout();
    }

    private void preloadLocation() {
        // Starts a location lookup when the page is created. This listener does nothing with the
        // result.
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation tencentMapLocation) {

            }
        });
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Each time the page becomes visible, a fresh request is made. Hiding the page does
        // nothing, and invokeInResumeOrPause is not used.
        if (isVisibleToUser) {
            refreshBanner();
        }
    }

    public String getPageName() {
        return "启动_App首页";
    }
}
