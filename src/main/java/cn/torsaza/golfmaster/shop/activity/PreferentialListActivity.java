/*
 * Paged list of products for one place, shown as a pull-to-refresh list with a LoadView for the
 * loading, empty and error states. The place comes from a BrandBean extra, or is rebuilt from the
 * link's query parameters when a data URI is present. A refresh fetches page 1 and sets the next
 * page to 2, and each non-empty load-more fetch advances it by one. The refresh time is saved
 * under this class's name and shown in the list header. Tapping a product opens
 * ProductDetailsActivity, and stopping the screen cancels pending requests tagged with it.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ProductAdapter;
import cn.torsaza.golfmaster.shop.bean.BrandBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐列表
 */

public class PreferentialListActivity extends StatActivity implements RefreshTimeListener, AdapterView.OnItemClickListener, IXListViewListener {

    public final static String INTENT_BEAN = "bean";

    private final static String TAG_LOADMORE = "loadMore", TAG_REFRESH = "refresh";

    /**
     * Next page number for onLoadMore. A successful refresh resets it to 2, and it grows only when
     * a load-more returns items, so an empty or failed page is requested again on the next
     * attempt.
     */
    private int page;

    //商户/分类实体属性
    private BrandBean brandBean;

    private ProductAdapter adapter;
    private LoadView loadView;
    private YListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_brand_list);

        brandBean = (BrandBean) getIntent().getSerializableExtra(INTENT_BEAN);
        // A data URI wins over the extra. place_uuid and title are read from the query and passed
        // through StringUtil.decode before becoming the bean's uuid and name.
        if (getIntent().getData() != null) {//如果是从外部启动的，请求参数在activity头部显示
            brandBean = new BrandBean();
            brandBean.setUuid(StringUtil.decode(getIntent().getData().getQueryParameter("place_uuid"), 8));
            brandBean.setName(StringUtil.decode(getIntent().getData().getQueryParameter("title"), 8));
        }

        // With neither an extra nor a data URI the screen closes, because every request needs
        // brandBean's uuid.
        if (brandBean == null) {
            finish();
            return;
        } else {
            initView();
            initData();
        }
    }

    /**
     * 初始化加载view
     */
    private void initView() {

        if (brandBean != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(brandBean.getName());
        }

        listView = findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshTimeListener(this);

        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);

        loadView = findViewById(R.id.loadview);
        // Retry from the error view switches back to the loading state and repeats a full refresh
        // from page 1.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(Status.loading);
                onRefresh();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The first load uses the full-page loading state instead of the list's pull header.
        loadView.setStatus(Status.loading);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_palac")
                .tag(this)
                .params("page", 1)
                .params("place_uuid", brandBean.getUuid())
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        BaseResponse<ArrayList<ProductBean>> body = response.body();
                        // The page counter is reset on every successful response, even an empty
                        // one, so load-more always continues after page 1.
                        page = 2;
                        ArrayList<ProductBean> listCircle = body.data;
                        if (listCircle != null && listCircle.size() > 0) {
                            // The status is only set when it changes. An empty result shows
                            // not_data, while the adapter keeps its old rows.
                            if (loadView.getStatus() != Status.successed)
                                loadView.setStatus(Status.successed);
                            adapter.setData(listCircle);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            loadView.setStatus(Status.not_data);
                        }
                        // The time is stored under this class's canonical name; onRefreshTime
                        // reads it back with the same key for the "last updated" text.
                        LastUpdateTimeUtil.getInstance(PreferentialListActivity.this).saveTime(PreferentialListActivity.class.getCanonicalName(), System.currentTimeMillis());
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Before any successful load the whole view shows network_error. After
                        // one, only a toast appears, so the rows already loaded stay visible.
                        if (loadView.getStatus() != Status.successed) {
                            loadView.setStatus(Status.network_error);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the pull header always stops
                        // spinning.
                        listView.stopRefresh();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Same endpoint as onRefresh, but with the cache disabled and the stored page number.
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_palac")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("place_uuid", brandBean.getUuid())
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        BaseResponse<ArrayList<ProductBean>> body = response.body();
                        ArrayList<ProductBean> loadMore = body.data;
                        // The footer is stopped before the result is checked. An empty page
                        // switches it to the no-more state and shows a toast; a non-empty one is
                        // appended.
                        listView.stopLoadMore();
                        if (loadMore != null && loadMore.size() > 0) {
                            adapter.addData(loadMore);
                            adapter.notifyDataSetChanged();
                            page++;

                        } else {
                            listView.stopNoMore();
                            ToastUtil.show(getString(R.string.no_more));
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The footer goes to its network-error state and page is left unchanged,
                        // so the next load-more asks for the same page.
                        listView.stopLoadMoreNetwork();
                        ToastUtil.show(getString(R.string.servererrortips));
                    }

                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions whose item is not a ProductBean are ignored; for products, only the uuid is
        // passed to the detail screen.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof ProductBean) {
            ProductBean lpb = (ProductBean) obj;
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("uuid", lpb.getUuid());
            startActivity(intent);
        }
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Turns the time saved by onRefresh's success into the status text for the pull header.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(PreferentialListActivity.this, LastUpdateTimeUtil.getInstance(this).obtainTime(PreferentialListActivity.class.getCanonicalName())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, so callbacks don't touch the views
        // after the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "商城_推荐列表";
    }
}
