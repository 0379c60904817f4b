/*
 * Lists recommended shop products from a paged GET endpoint in a YListView that supports
 * pull-to-refresh and load-more. onRefresh requests page 1, replaces the adapter data and sets
 * page to 2, while onLoadMore requests the current page, appends it and advances page. A LoadView
 * covers the list while loading, when empty or on error, and its retry button restarts from page
 * 1. Requests are tagged with the fragment so onStop can cancel them, and the time of each
 * successful refresh is saved and shown in the list header. Tapping a product opens its detail
 * activity with the product's uuid.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.adapter.ProductAdapter;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendFragment extends StatFragment implements AdapterView.OnItemClickListener,RefreshTimeListener, IXListViewListener {



    private View view;
    private YListView listView;
    private ProductAdapter adapter;
    private ArrayList<ProductBean> productBeanArrayList;
    /**
     * Next page to request: 2 after a refresh, then raised by one after each non-empty load-more.
     */
    private int page;
    private LoadView loadView;

    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_LOADMORE = "loadMore";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records a "shop" analytics event with this page's label and value 1 before the first
        // load.
        Map<String, String> map = new HashMap<>();
        map.put("page", "推荐");
        MobclickAgent.onEventValue(getActivity(), "shop", map, 1);

        // initView must run before onItemFirstShow, which uses loadView and the adapter that
        // initView sets up.
        initView();
        onItemFirstShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up child views from it later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.fragment_recommend, null);
        return view;
    }

    private void initView() {
        listView = (YListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshTimeListener(this);

        adapter = new ProductAdapter(getActivity());

        listView.setAdapter(adapter);

        loadView = (LoadView) view.findViewById(R.id.loadview);
        // Retry shows the loading state again and reloads from page 1.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/recommend")
                .tag(this)
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        // Once the list holds data, a cached response is skipped so it cannot
                        // overwrite newer data; a cached response only fills the list when it is
                        // still empty.
                        if (productBeanArrayList != null && response.isFromCache()){
                            return;
                        }
                        // Page 1 is now shown, so the next load-more asks for page 2.
                        page = 2;
                        productBeanArrayList = response.body().data;
                        adapter.setData(productBeanArrayList);
                        adapter.notifyDataSetChanged();
                        // A non-empty list shows the content; a null or empty list switches the
                        // overlay to the no-data state.
                        if (productBeanArrayList != null && productBeanArrayList.size() > 0) {
                            if (loadView.getStatus() != LoadView.Status.successed) {
                                loadView.setStatus(LoadView.Status.successed);
                            }
                        } else {
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                        // The stored time is read back by onRefreshTime for the refresh header.
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.SHOP_RECOMMEND.toString(), System.currentTimeMillis());
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        ToastUtil.show(R.string.servererrortips);
                        // Content already shown stays visible; the error state replaces the
                        // overlay only if nothing has loaded successfully.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onLoadMore() {
        OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/recommend")
                .tag(this)
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ProductBean>>> response) {
                        ArrayList<ProductBean> dataList = response.body().data;
                        listView.stopLoadMore();
                        // A non-empty page is appended and page advances, e.g. after a refresh
                        // page is 2 and a successful load of page 2 makes it 3; an empty page
                        // tells the list there is no more data and leaves page unchanged.
                        if (dataList != null && dataList.size() > 0) {
                            adapter.addData(dataList);
                            adapter.notifyDataSetChanged();
                            page++;
                        } else {
                            ToastUtil.show(getString(R.string.no_more));
                            listView.stopNoMore();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        // page is not advanced, so the next load-more asks for the same page
                        // again.
                        listView.stopLoadMoreNetwork();
                        ToastUtil.show(getString(R.string.servererrortips));
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Only ProductBean items open the detail activity; any other item is ignored.
        if (object instanceof ProductBean){
            ProductBean productBean = (ProductBean)object;
            Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("uuid", productBean.getUuid());
            startActivity(intent);
        }
    }


    /**
     * Shows the loading overlay and starts the first refresh; called from onActivityCreated.
     */
    public void onItemFirstShow() {
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    @Override
    public String getPageName() {
        return "推荐";
    }


    @Override
    public void onRefreshTime(TextView timeTextView) {
        // Turns the stored time of the last successful refresh into the header's update-time text.
        timeTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(timeTextView.getContext(), LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.SHOP_RECOMMEND.toString())));
    }

    @Override
    public void onStop() {
        OkGo.getInstance().cancelTag(this);//页面停止时，取消网络请求
        super.onStop();
    }
}
