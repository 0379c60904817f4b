/*
 * Lists one brand's products in a pull-to-refresh list with paged loading. onCreate builds a
 * BrandBean from intent extras, or from the intent URI's query parameters, and that bean supplies
 * the title and the uuid for every request. onRefresh loads page 1 of the brand's products into
 * the adapter, and onLoadMore appends later pages using the shared page counter. Tapping a product
 * opens ProductDetailsActivity, and onStop cancels all requests tagged with this activity.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ProductAdapter;
import cn.torsaza.golfmaster.shop.bean.BrandBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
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
 * 商城 - 品牌列表（brand list）
 */
public class BrandListActivity extends StatActivity implements RefreshTimeListener, AdapterView.OnItemClickListener,
        IXListViewListener {

    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_TITLE = "title";
    /**
     * Carries the brand uuid sent with every request and the name shown as the title.
     */
    private BrandBean brandBean;

    private YListView listView;
    private ProductAdapter adapter;
    /**
     * The last page-1 result. Once it is non-null, cached refresh responses are ignored.
     */
    private ArrayList<ProductBean> productBeanArrayList;
    private LoadView loadView;
    /**
     * The next page for onLoadMore. It stays 0 until the first successful refresh sets it to 2.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);

        setContentView(R.layout.activity_brand_list);

        brandBean = new BrandBean();
        brandBean.setUuid(getIntent().getStringExtra(INTENT_UUID));
        brandBean.setName(getIntent().getStringExtra(INTENT_TITLE));
        // When the intent has URI data, uuid and title are always taken from its query parameters
        // (through StringUtil.decode with 8), replacing the extras without any emptiness check.
        if (getIntent().getData() != null) {
            String uuid = getIntent().getData().getQueryParameter(INTENT_UUID);
            uuid = StringUtil.decode(uuid, 8);
            brandBean.setUuid(uuid);
            String title = getIntent().getData().getQueryParameter(INTENT_TITLE);
            title = StringUtil.decode(title, 8);
            brandBean.setName(title);
        }

        // Must run after brandBean is built, because initView reads its name for the title.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(brandBean.getName());

        listView = (YListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The activity itself supplies the refresh header's time text in onRefreshTime.
        listView.setRefreshTimeListener(this);
        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);

        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                BrandListActivity.this.onRefresh();
            }
        });
    }

    private void initData() {
        loadView.setStatus(LoadView.Status.loading);
        // Unlike the pull gesture, the first load calls onRefresh directly under the loading
        // overlay.
        onRefresh();
    }


    @Override
    public void onRefresh() {

        // Always asks for page 1 with OkGo's default cache mode, so a cached response may arrive.
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_brand")
                .tag(this)
                .params("page", 1)
                .params("uuid", brandBean.getUuid())
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        // After the first list is set, cached responses are skipped so that only
                        // network data replaces it.
                        if (response.isFromCache() && productBeanArrayList != null) {
                            return;
                        }
                        // page is reset to 2 even when the result is empty.
                        page = 2;
                        productBeanArrayList = response.body().data;
                        if (productBeanArrayList != null && productBeanArrayList.size() > 0) {
                            if (loadView.getStatus() != LoadView.Status.successed) {
                                loadView.setStatus(LoadView.Status.successed);
                            }
                            adapter.setData(productBeanArrayList);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty or null first page shows not_data, and the adapter keeps
                            // whatever it had.
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        listView.stopRefresh();
                        // Before any success, the error goes on the overlay; after one, only a
                        // toast is shown.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onFinish() {
                        LastUpdateTimeUtil.getInstance(BrandListActivity.this).saveTime(
                                AppConstant.LastUpdateTimeKey.SHOP_BRANDLIST.toString(), System.currentTimeMillis());
                        listView.stopRefresh();
                    }

                    // No login handling is done for these requests.
                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Same endpoint as onRefresh, but with the counter as the page and NO_CACHE.
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_brand")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("uuid", brandBean.getUuid())
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        ArrayList<ProductBean> data = response.body().data;
                        // The footer is stopped first; an empty page then switches it to no-more.
                        listView.stopLoadMore();
                        if (data != null && data.size() > 0) {
                            adapter.addData(data);
                            adapter.notifyDataSetChanged();
                            // page advances only after rows are appended, e.g. 2 becomes 3.
                            page = page + 1;
                        } else {
                            listView.stopNoMore();
                            ToastUtil.show(getString(R.string.no_more));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // page is unchanged, so the next attempt repeats the same page.
                        listView.stopLoadMoreNetwork();
                        ToastUtil.show(getString(R.string.servererrortips));
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resolved through the list view, so a position holding something other than a ProductBean
        // does nothing.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ProductBean) {//商品
            ProductBean bean = (ProductBean) object;
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            // The details screen receives the product uuid under the literal key "uuid".
            intent.putExtra("uuid", bean.getUuid());
            startActivity(intent);
        }
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Shows the time last saved under SHOP_BRANDLIST by onRefresh's onFinish.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(BrandListActivity.this,
                LastUpdateTimeUtil.getInstance(BrandListActivity.this).obtainTime(
                        AppConstant.LastUpdateTimeKey.SHOP_BRANDLIST.toString())));
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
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
        return "商城_品牌列表";
    }
}
