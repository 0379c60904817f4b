/*
 * Shop home screen: on start it shows a loading overlay and, after a 200 ms delay, fetches the
 * shop index and hands it to the banner, recommendation, brand, like and three ad section
 * fragments inside the scroll content. Pull-to-refresh repeats that fetch. Scrolling to the end
 * fetches further product pages by a page counter and appends them to the like section. The scroll
 * position sets the toolbar's opacity, hides it during a pull, and shows a back-to-top button. The
 * overlay's status decides whether the scroll view is shown, and each request is tagged with this
 * fragment so onStop can cancel it.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.activity.SearchProductActivity;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.view.CartLoadView;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.AppUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.telrara.pulltorefresh.widget.ObservableXScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends StatFragment implements ObservableScrollViewCallbacks, View.OnClickListener, ObservableXScrollView.IXScrollViewListener {

    private ObservableXScrollView mScrollView;
    private View mToolbarView;
    /**
     * Height of the top banner, 405/720 of the screen width; scrolling this far fades the toolbar
     * from clear to opaque.
     */
    private int bannerHeight;
    private ImageView image_top;
    private ImageView image_share;
    IndexBannerFragment indexBannerFragment;
    IndexRecommendFragment indexRecommendFragment;
    IndexBrandFragment indexBrandFragment;
    IndexLikeFragment indexLikeFragment;
    IndexAdvertisingFragment1 indexAdvertisingFragment1;
    IndexAdvertisingFragment2 indexAdvertisingFragment2;
    IndexAdvertisingFragment3 indexAdvertisingFragment3;
    private Handler mHandler;
    /**
     * Pending delayed first load; it sets itself to null when it runs, which tells onStart and
     * onStop there is nothing left to post or remove.
     */
    private Runnable mFirstLoad;
    /**
     * Shared by all instances, and filled by onRefresh only when it is empty.
     */
    public static String versionName;
    /**
     * Next page number for onLoadMore; each successful refresh resets it to 2 and each successful
     * load-more raises it by one.
     */
    private int page = 2;
    private CartLoadView cartLoadView;
    /**
     * Last index payload shown; while it is null, a failed refresh shows the error overlay and a
     * cached response is still accepted.
     */
    private IndexBean indexBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs one "shop" analytics event carrying this page's name before building the UI.
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
        // initView must run first, because initData sets the status on cartLoadView, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // Without a root view there is nothing to bind.
        if (getView() == null) return;
        mToolbarView = getView().findViewById(R.id.toolbar);
        // The toolbar starts at 10% opacity of the primary color; onScrollChanged later sets its
        // alpha from the scroll position.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.1f, getResources().getColor(R.color.primary)));
        getView().findViewById(R.id.image_back).setOnClickListener(this);
        getView().findViewById(R.id.btn_search).setOnClickListener(this);
        image_share = (ImageView) getView().findViewById(R.id.image_share);
        image_share.setOnClickListener(this);
        // Stays hidden until refreshData finds share data for the page.
        image_share.setVisibility(View.INVISIBLE);
        mScrollView = (ObservableXScrollView) getView().findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setAutoLoadEnable(true);
        mScrollView.setIXScrollViewListener(this);
        // The pull header shows the time read from the same preferences file and key that
        // saveLastUpdateTime writes, or 0 when nothing has been saved yet.
        mScrollView.setRefreshTimeListener(new ObservableXScrollView.RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView lastUpdateTextView) {
                lastUpdateTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity()
                        .getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                                Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.SHOP_HOME.toString(), 0)));
            }
        });
        image_top = (ImageView) getView().findViewById(R.id.image_top);
        image_top.setOnClickListener(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_content, null);
        mScrollView.setView(view);
        initFragment();
        cartLoadView = (CartLoadView)getView().findViewById(R.id.layout_loading);
        cartLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Success and both loading states keep the content visible, with loading making
                // the overlay clickable and transparent_loading leaving it unclickable. Any other
                // status, such as not_data or network_error, hides the scroll view so only the
                // overlay shows.
                switch (status) {
                    case successed:
                        mScrollView.setVisibility(View.VISIBLE);
                        break;
                    case loading:
                        mScrollView.setVisibility(View.VISIBLE);
                        cartLoadView.setClickable(true);
                        break;
                    case transparent_loading:
                        mScrollView.setVisibility(View.VISIBLE);
                        cartLoadView.setClickable(false);
                        break;
                    default:
                        mScrollView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        cartLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error overlay shows the loading state and runs the same
                // request as pull-to-refresh.
                cartLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
    }

    /**
     * refreshData calls into all seven sections without null checks, so each one must be found
     * here by its id.
     */
    private void initFragment() {
        indexBannerFragment = (IndexBannerFragment) getFragmentManager().findFragmentById(R.id.layout_index_banner);
        indexRecommendFragment = (IndexRecommendFragment) getFragmentManager().findFragmentById(R.id.layout_index_recommend);
        indexBrandFragment = (IndexBrandFragment) getFragmentManager().findFragmentById(R.id.fragment_index_brand);
        indexLikeFragment = (IndexLikeFragment) getFragmentManager().findFragmentById(R.id.fragment_index_like);
        indexAdvertisingFragment1 = (IndexAdvertisingFragment1) getFragmentManager().findFragmentById(R.id.fragment_index_advertising1);
        indexAdvertisingFragment2 = (IndexAdvertisingFragment2) getFragmentManager().findFragmentById(R.id.fragment_index_advertising2);
        indexAdvertisingFragment3 = (IndexAdvertisingFragment3) getFragmentManager().findFragmentById(R.id.fragment_index_advertising3);
    }

    private void initData() {
        mHandler = new Handler();
        // For example, a 1080 px wide screen gives 1080 * 405 / 720 = 607 px after integer
        // division.
        bannerHeight = (ScreenUtil.getScreenWidth() * 405) / 720;
        cartLoadView.setStatus(LoadView.Status.loading);
        // Runs once after 200 ms. It clears the field first so onStart cannot post it again, then
        // loads the index and applies the toolbar state for scroll position 0.
        mFirstLoad = new Runnable() {
            @Override
            public void run() {
                mFirstLoad = null;
                onRefresh();
                // Passes dragging as true, so this call takes the isPull branch rather than the
                // firstScroll one.
                onScrollChanged(0, false, true);
            }
        };
        mHandler.postDelayed(mFirstLoad, 200);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(final int scrollY, final boolean firstScroll, boolean dragging) {
        int toolbarColor = getResources().getColor(R.color.primary);
        // The alpha is the fraction of the banner scrolled past, and max(0, ...) caps it at 1.
        // With bannerHeight 607, scrollY 0 gives 0, scrollY 303 gives 1 - 304/607 ≈ 0.5, and any
        // scrollY of 607 or more gives 1.
        float alphaValue = 1f - (float) Math.max(0, bannerHeight - scrollY) / bannerHeight;
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alphaValue, toolbarColor));
        // The toolbar is forced visible only at the very top on a first scroll that is not a drag.
        // Otherwise it is hidden while the scroll view reports a pull and shown again when it does
        // not.
        if (scrollY == 0 && firstScroll && !dragging){
            if (mToolbarView.getVisibility() == View.GONE){
                mToolbarView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mScrollView.isPull()){
                if (mToolbarView.getVisibility() == View.VISIBLE){
                    mToolbarView.setVisibility(View.GONE);
                }
            } else {
                if (mToolbarView.getVisibility() == View.GONE){
                    mToolbarView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The back-to-top button appears once the content is scrolled more than one screen height.
        if (scrollY > ScreenUtil.getScreenHeight()) {
            image_top.setVisibility(View.VISIBLE);
        } else {
            image_top.setVisibility(View.GONE);
        }

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onRefresh() {
        // Read once and kept in the static field for later refreshes.
        if(TextUtils.isEmpty(versionName)) {
            versionName = AppUtils.getVersionName(GolfMasterApplication.getContext());
        }
        // Requests the index with the user's id, token and app version.
        OkGo.<BaseResponse<IndexBean>>get(NetworkConstant.API_URL + "/v1/shop/index")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("app_version", versionName)
                .execute(new JsonCallback<BaseResponse<IndexBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<IndexBean>> response) {
                        // The status goes to successed first so the content shows; it is changed
                        // to not_data below if the body carries no data.
                        cartLoadView.setStatus(LoadView.Status.successed);
                        // Once data is on screen, a cached response is ignored so it cannot
                        // replace what is shown.
                        if (indexBean != null && response.isFromCache()) return;
                        indexBean = response.body().data;
                        if (indexBean == null) {
                            cartLoadView.setStatus(LoadView.Status.not_data);
                        }
                        // Each refresh restarts the load-more sequence at page 2.
                        page = 2;
                        if (indexBean == null) return;
                        refreshData(indexBean);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A 403 opens the client version dialog with the server's message. Other
                        // errors show the error overlay only when nothing has been loaded yet;
                        // otherwise the old content stays and a toast is shown.
                        if (code == 403) {
                            DialogUtil.clientVersionDialog(getActivity(), message);
                        } else {
                            if (indexBean == null) {
                                cartLoadView.setStatus(LoadView.Status.network_error);
                            } else {
                                cartLoadView.setStatus(LoadView.Status.successed);
                                ToastUtil.show(R.string.servererrortips);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Saves the update time shown by the pull header and ends the refresh
                        // animation.
                        saveLastUpdateTime();
                        mScrollView.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onLoadMore() {
        // A local versionName hides the static field here, so the version is read again on each
        // load-more.
        String versionName = AppUtils.getVersionName(GolfMasterApplication.getContext());
        // NO_CACHE makes every page come from the server, and page carries the number of the page
        // wanted.
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/index/more")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("app_version", versionName)
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        // The counter goes up on any success, even an empty one. For example,
                        // after a refresh the first load-more asks for page 2 and the next asks
                        // for page 3.
                        page++;
                        ArrayList<ProductBean> lists = response.body().data;
                        // A non-empty page is appended to the like section; a null or empty one
                        // puts the footer into its no-more state.
                        if (lists != null && lists.size() > 0) {
                            mScrollView.stopLoadMore();
                            IndexLikeFragment indexLikeFragment = (IndexLikeFragment)getFragmentManager().findFragmentById(R.id.fragment_index_like);
                            indexLikeFragment.addData(lists);
                        } else {
                            mScrollView.stopNoMore();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // page is not raised on error, so the next load-more asks for the same
                        // page again.
                        mScrollView.stopLoadMoreNetwork();
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.image_top:
                // Posted to the handler so the scroll runs after this click has been handled; the
                // button is then hidden.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_UP);
                        image_top.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.btn_search:
                MobclickAgent.onEvent(getActivity(), "shop_home_search");
                startActivity(new Intent(getActivity(), SearchProductActivity.class));
                break;
            case R.id.image_share:
                // The tag is the share data set by refreshData, so a tap before any share data
                // exists is ignored.
                Share share = (Share) view.getTag();
                if (share == null) return;
                ShareSDKUtil.showShare(getActivity(), share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
                break;
        }
    }

    /**
     * Puts a loaded payload into every section. The banner, recommendation, brand and like
     * sections always get it; each ad section gets it only when its own list is non-empty, and is
     * hidden otherwise.
     */
    private void refreshData(IndexBean content) {
        indexBean = content;
        // The page's share data goes to the share button, which shows once there is some.
        if (indexBean.getShares() != null) {
            image_share.setTag(indexBean.getShares());
            image_share.setVisibility(View.VISIBLE);
        }
        indexBannerFragment.initData(indexBean);
        indexRecommendFragment.initData(indexBean);
        indexBrandFragment.initData(indexBean);
        indexLikeFragment.initData(indexBean);
        if (indexBean.getAds1() != null && indexBean.getAds1().size() > 0) {
            indexAdvertisingFragment1.initData(indexBean);
        } else {
            indexAdvertisingFragment1.setVisible();
        }

        if (indexBean.getAds2() != null && indexBean.getAds2().size() > 0) {
            indexAdvertisingFragment2.initData(indexBean);
        } else {
            indexAdvertisingFragment2.setVisible();
        }

        if (indexBean.getAds3() != null && indexBean.getAds3().size() > 0) {
            indexAdvertisingFragment3.initData(indexBean);
        } else {
            indexAdvertisingFragment3.setVisible();
        }

    }

    /**
     * Stores the current time under the key that the pull header's RefreshTimeListener reads.
     */
    private void saveLastUpdateTime() {
        getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE)
                .edit()
                .putLong(AppConstant.LastUpdateTimeKey.SHOP_HOME.toString(), System.currentTimeMillis())
                .apply();
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the first load has not run yet, it is posted again with a fresh 200 ms delay;
        // removing it first keeps it from being queued twice.
        if (mHandler != null && mFirstLoad != null) {
            mHandler.removeCallbacks(mFirstLoad);
            mHandler.postDelayed(mFirstLoad, 200);
        }
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with this fragment and removes any pending first load,
        // which onStart will then post again.
        OkGo.getInstance().cancelTag(this);
        if (mHandler != null && mFirstLoad != null) {
            mHandler.removeCallbacks(mFirstLoad);
        }
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "商城首页";
    }

}
