/*
 * Shows one shop showcase page: its banners, its recommendations and a paged product list that can
 * appear as either a grid or a list. initData picks the showcase uuid from the intent and starts
 * the scroll view's automatic refresh, which leads to onRefresh. onRefresh fetches the showcase
 * detail into bean, and refreshData hands it to both fragments and to whichever adapter
 * products_list_style selects. onLoadMore then fetches further pages and appends them to that same
 * adapter. bean, page and loadView's status are shared by these callbacks, and every request is
 * tagged with the activity so onStop can cancel them together.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.AmbryLikeAdapter;
import cn.torsaza.golfmaster.shop.adapter.AmbryProductAdapter;
import cn.torsaza.golfmaster.shop.bean.AmbryDetailBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.bean.Products_list_style;
import cn.torsaza.golfmaster.shop.fragment.AmbryBannerFragment;
import cn.torsaza.golfmaster.shop.fragment.AmbryRecommendFragment;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.telrara.pulltorefresh.widget.ObservableXScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城 - 橱窗（ambry）
 */
public class AmbryActivity extends StatActivity implements ObservableXScrollView.IXScrollViewListener, ObservableScrollViewCallbacks {

    /**
     * These intent extra keys are also used as query-parameter names; initData reads INTENT_UUID
     * from the intent's URI as well.
     */
    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_TITLE = "title";
    private static final String TAG = AmbryActivity.class.getCanonicalName();
    private ObservableXScrollView mScrollView;
    private TextView tv_title;
    /**
     * Holds the latest detail from onRefresh. Once it is non-null, cached responses are ignored,
     * and onLoadMore uses its products_list_style to pick which adapter to append to.
     */
    private AmbryDetailBean bean;
    private AmbryProductAdapter listAdapter;
    private AmbryLikeAdapter gridAdapter;
    private LoadView loadView;
    /**
     * The next page onLoadMore will request. It starts at 2 and is reset to 2 after each
     * successful refresh, so the detail response stands for the first page.
     */
    private int page = 2;
    private String uuid;
    private ImageView image_search, image_top;
    private AmbryBannerFragment ambryBannerFragment;
    private AmbryRecommendFragment ambryRecommendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics event "shop" with this screen's page name as its attribute and a value of 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);

        setContentView(R.layout.activity_ambry);

        initView();
        initData();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        image_search = (ImageView) findViewById(R.id.image_search);
        image_search.setVisibility(View.VISIBLE);

        //滚动视图
        mScrollView = (ObservableXScrollView) findViewById(R.id.xScrollVew);
        // The activity is both the scroll callback (onScrollChanged drives the back-to-top button)
        // and the refresh/load-more listener (onRefresh, onLoadMore).
        mScrollView.setScrollViewCallbacks(this);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(true);
        mScrollView.setAutoLoadEnable(true);
        mScrollView.setIXScrollViewListener(this);
        // The pull header shows the time saved under SHOP_AMBRY, which onRefresh's onFinish writes
        // after each refresh.
        mScrollView.setRefreshTimeListener(new ObservableXScrollView.RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                        AmbryActivity.this, LastUpdateTimeUtil.getInstance(AmbryActivity.this).obtainTime(
                                AppConstant.LastUpdateTimeKey.SHOP_AMBRY.toString())));
            }
        });

        image_top = (ImageView) findViewById(R.id.image_top);
        image_top.setOnClickListener(this);

        // The page body is inflated separately and handed to the scroll view, so the list and grid
        // below are looked up in this view rather than in the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ambry, null);
        mScrollView.setView(view);

        ambryBannerFragment = (AmbryBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_banner);
        ambryRecommendFragment = (AmbryRecommendFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_recommend);

        //商品列表
        StillListView listView = (StillListView) view.findViewById(R.id.listView);
        listAdapter = new AmbryProductAdapter(this);
        listView.setAdapter(listAdapter);
        // Non-product rows are ignored. next_page_title wins over title when it is non-null, and
        // type, uuid, title and url are passed to DataModel.intentData.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof ProductBean) {
                    ProductBean product = (ProductBean) object;
                    String title;
                    if (product.getNext_page_title() == null) {
                        title = product.getTitle();
                    } else {
                        title = product.getNext_page_title();
                    }
                    DataModel.intentData(AmbryActivity.this, product.getType(),
                            product.getUuid(), title, product.getUrl());
                }
            }
        });

        StillGridView gridView = (StillGridView) view.findViewById(R.id.gridView);
        gridAdapter = new AmbryLikeAdapter(this);
        gridView.setAdapter(gridAdapter);
        // Uses the same title rule and hand-off as the list, so a product opens the same way in
        // either style.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof ProductBean) {
                    ProductBean product = (ProductBean) object;
                    String title;
                    if (product.getNext_page_title() == null) {
                        title = product.getTitle();
                    } else {
                        title = product.getNext_page_title();
                    }
                    DataModel.intentData(AmbryActivity.this, product.getType(),
                            product.getUuid(), title, product.getUrl());
                }
            }
        });

        loadView = (LoadView) findViewById(R.id.loadview);
        // Makes the loading overlay consume taps. Its reload button switches back to loading and
        // reruns onRefresh.
        loadView.setClickable(true);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                AmbryActivity.this.onRefresh();
            }
        });
    }

    private void initData() {
        // This title is provisional; refreshData replaces it with the showcase name after a
        // successful load.
        tv_title.setText(getIntent().getStringExtra(INTENT_TITLE));
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // A non-empty uuid query parameter in the intent's URI overrides the extra, after passing
        // through StringUtil.decode with argument 8.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter(INTENT_UUID))) {
            uuid = getIntent().getData().getQueryParameter(INTENT_UUID);
            uuid = StringUtil.decode(uuid, 8);
        }

        loadView.setStatus(LoadView.Status.loading);
        // onRefresh is not called directly here; the first load starts through the scroll view's
        // automatic refresh.
        mScrollView.autoRefresh();
    }


    /**
     * Required by ObservableScrollViewCallbacks; press and release need no handling here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {
        // The first argument is the scroll offset. The back-to-top button appears once it exceeds
        // one screen height; for example, with a 1920 px screen, an offset of 2000 shows it and
        // 1500 hides it.
        if (i > ScreenUtil.getScreenHeight()) {
            image_top.setVisibility(View.VISIBLE);
        } else {
            image_top.setVisibility(View.GONE);
        }
    }

    private void refreshData(AmbryDetailBean bean) {
        // Counts as empty when bean is null, or when products is null or empty and banners,
        // grid_products and list_products are all null. That case shows not_data and ends the
        // refresh without touching the adapters.
        if (bean == null || ((bean.getProducts() == null || bean.getProducts().size() == 0) && bean.getBanners() == null
                && bean.getGrid_products() == null && bean.getList_products() == null)) {
            loadView.setStatus(LoadView.Status.not_data);
            mScrollView.stopRefresh();
            return;
        }

        // Both fragments receive the whole detail bean and pick out their own parts.
        ambryBannerFragment.refreshData(bean);
        ambryRecommendFragment.initData(bean);
        // Exactly one adapter gets the products and the other is cleared, so a style change
        // between refreshes leaves no stale rows behind.
        if (bean.getProducts_list_style() == Products_list_style.grid) {
            gridAdapter.setDates(bean.getProducts());
            gridAdapter.notifyDataSetChanged();
            listAdapter.setData(null);
            listAdapter.notifyDataSetChanged();
        } else {
            gridAdapter.setDates(null);
            gridAdapter.notifyDataSetChanged();
            listAdapter.setData(bean.getProducts());
            listAdapter.notifyDataSetChanged();
        }

        if (bean.getProducts() != null && bean.getProducts().size() > 0) {
            // The divider layout is shown only when there is at least one product.
            findViewById(R.id.layout_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_line).setVisibility(View.GONE);
        }

        // Runs only on the first success. After 250 ms it scrolls to the top and hides the button;
        // later refreshes skip this and keep the scroll position.
        if (loadView.getStatus() != LoadView.Status.successed) {
            loadView.setStatus(LoadView.Status.successed);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    image_top.setVisibility(View.GONE);
                }
            }, 250);
        }

        tv_title.setText(bean.getName());
    }

    @Override
    public void onRefresh() {
        // No cacheMode is set here, so OkGo's default applies and a response may come from cache.
        // user_uuid and token come from MyInfoModel.
        OkGo.<BaseResponse<AmbryDetailBean>>get(NetworkConstant.API_URL + "/v1/shop/index/secondary")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<AmbryDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AmbryDetailBean>> response) {
                        // Once a detail has been shown, cached copies are dropped, so only the
                        // network response can replace it.
                        if (bean != null && response.isFromCache()) {
                            return;
                        }
                        bean = response.body().data;
                        refreshData(bean);
                        page = 2;
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // The login-reset dialog is shown for this activity.
                        DialogUtil.resetLoginDialog(AmbryActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull header and stores the time for the refresh-time listener,
                        // whatever the outcome.
                        mScrollView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(AmbryActivity.this).saveTime(
                                AppConstant.LastUpdateTimeKey.SHOP_AMBRY.toString(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // NO_CACHE keeps later pages fresh; the page parameter carries the counter.
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/index/secondary_more")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        ArrayList<ProductBean> data = response.body().data;

                        // A null or empty page means the end: the toast appears and the footer
                        // switches to its no-more state.
                        if (data == null || data.size() == 0) {
                            ToastUtil.show(getString(R.string.no_more));
                            mScrollView.stopNoMore();
                        } else {
                            mScrollView.stopLoadMore();
                            // Appends to the adapter matching the last refresh's style. page
                            // advances only on a non-empty page, e.g. 2 becomes 3.
                            if (bean.getProducts_list_style() == Products_list_style.grid) {
                                gridAdapter.getDates().addAll(data);
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                listAdapter.addData(data);
                                listAdapter.notifyDataSetChanged();
                            }
                            page = page + 1;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // page is left unchanged, so the next load-more asks for the same page
                        // again.
                        mScrollView.stopLoadMoreNetwork();
                        ToastUtil.show(getString(R.string.servererrortips));
                    }

                    @Override
                    public void onNeedLogin() {
                        // Ends the footer's loading state before showing the login-reset dialog.
                        mScrollView.stopLoadMore();
                        DialogUtil.resetLoginDialog(AmbryActivity.this, true);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Lets StatActivity handle its shared clicks first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_search: {//搜索
                startActivity(new Intent(this, SearchProductActivity.class));
                break;
            }
            case R.id.image_top: {//回到顶部
                // The scroll to the top is posted to run on a later pass of the main thread's
                // message loop rather than inside the click.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        image_top.setVisibility(View.GONE);
                    }
                });
                break;
            }
            case R.id.image_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        // 停止一个Tag的请求
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // The page name is used for the analytics event in onCreate.
        return "橱窗详情页";
    }
}
