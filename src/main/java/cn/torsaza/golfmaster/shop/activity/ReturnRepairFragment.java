/*
 * Lists the user's orders in the after_sale_services range in a pull-to-refresh list, fetching
 * only the first time the tab becomes visible after its view is built. onRefresh replaces the
 * adapter's data and saves the update time that onRefreshTime later shows; onLoadMore continues
 * from the uuid of the last loaded order. The LoadView hides the list until data arrives and
 * switches to empty or network-error states. Requests are tagged with the fragment and cancelled
 * in onStop.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.shop.adapter.RepairAdapter;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * “我的订单”里的返修/退换标签：售后中的订单，和 ReturnRepairActivity 一样列出，第一次显示时加载。
 */
public class ReturnRepairFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener {

    private XListView listView;
    private RepairAdapter adapter;
    private LoadView loadView;
    /**
     * Reset whenever the view is created, so a rebuilt view loads again the next time the tab is
     * shown.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_return_repair, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (XListView) view.findViewById(R.id.listView);
        adapter = new RepairAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setPullLoadEnable(true);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                // Retry reloads from the first page.
                onRefresh();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // GONE takes the list out of the layout in every state except successed.
                listView.setVisibility(status == LoadView.Status.successed ? View.VISIBLE : View.GONE);
            }
        });
        loadView.setStatus(LoadView.Status.loading);
        loaded = false;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Only the first visible event after view creation loads; later visibility changes do
        // nothing, and new data then comes from pull-to-refresh.
        if (isVisibleToUser && !loaded) {
            loaded = true;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<ArrayList<ShopOrderDetailBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("range", OrderListStatus.after_sale_services.name())
                .execute(new JsonCallback<BaseResponse<ArrayList<ShopOrderDetailBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ShopOrderDetailBean>>> response) {
                        ArrayList<ShopOrderDetailBean> beans = response.body().data;
                        // Null or empty data shows the empty state even if older orders are in the
                        // adapter; the update time is not saved in that case.
                        if (beans == null || beans.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        adapter.setDatas(beans);
                        loadView.setStatus(LoadView.Status.successed);
                        // The time is saved only after a non-empty load and is stored under the
                        // key onRefreshTime reads.
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(
                                AppConstant.LastUpdateTimeKey.SHOP_RETURN_REPAIR.toString(), System.currentTimeMillis());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure before any successful load shows the network-error page; after
                        // one, the list stays and only a toast appears.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        } else {
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(getActivity(), true);
                    }

                    @Override
                    public void onFinish() {
                        // Runs on success and failure alike, so the refresh header never stays
                        // spinning.
                        listView.stopRefresh();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // With no items there is no last uuid to page from, so the footer is stopped at once.
        if (adapter.getCount() == 0) {
            listView.stopLoadMore();
            return;
        }
        // Pages by cursor: with 10 items loaded, the uuid of item 9 goes out as last_request_uuid.
        OkGo.<BaseResponse<ArrayList<ShopOrderDetailBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("range", OrderListStatus.after_sale_services.name())
                .params("last_request_uuid", adapter.getItem(adapter.getCount() - 1).getUuid())
                .execute(new JsonCallback<BaseResponse<ArrayList<ShopOrderDetailBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ShopOrderDetailBean>>> response) {
                        ArrayList<ShopOrderDetailBean> beans = response.body().data;
                        // An empty page only toasts "no more"; load-more stays enabled, so the
                        // user can try again.
                        if (beans != null && beans.size() > 0) {
                            adapter.addDatas(beans);
                        } else {
                            ToastUtil.show(getString(R.string.no_more));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed page keeps the loaded items and only toasts.
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFinish() {
                        // Stops the footer whatever the outcome.
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onRefreshTime(TextView view) {
        // Shows the time saved by the last non-empty refresh, read under the same key.
        view.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), LastUpdateTimeUtil.getInstance(getActivity())
                .obtainTime(AppConstant.LastUpdateTimeKey.SHOP_RETURN_REPAIR.toString())));
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
