/*
 * Shows the signed-in user's booking orders in a pull-to-refresh list fetched one page at a time
 * from the orders endpoint. onRefresh always requests page 1 and replaces the adapter's list,
 * while onLoadMore requests the page held in the page field and appends to the list. The two share
 * that counter. The LoadView covers the list until the first success and offers a retry that runs
 * onRefresh again. Returning from an order's details screen refreshes the whole list.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.OrderListAdapter;
import cn.torsaza.golfmaster.booking.bean.OrderListBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.util.utils.RequestCodeUtil;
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
 * The user's tee-time orders, newest first, a page at a time; a tap opens the order's details.
 */
public class OrderListActivity extends StatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IXListViewListener {

    private XListView listView;
    private LoadView loadView;
    private OrderListAdapter adapter;
    /**
     * Next page for onLoadMore. Page 1 always comes from onRefresh, so the counter starts at 2. A
     * successful refresh resets it to 2 and each load-more that returns orders adds one: a refresh
     * followed by two non-empty load-mores fetches pages 2 and 3 and leaves it at 4.
     */
    private int page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getPageName());
        adapter = new OrderListAdapter(this);
        adapter.setOrderList(new ArrayList<OrderListBean>());
        listView = (XListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // First load: the LoadView shows its loading state while onRefresh fetches page 1, the
        // same steps the retry button above takes.
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();

        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    @Override
    public void onRefresh() {
        // Skipping OkGo's cache makes each refresh show the server's current orders. The activity
        // tag lets onStop cancel the request.
        OkGo.<BaseResponse<ArrayList<OrderListBean>>>get(NetworkConstant.API_URL + "/v1/booking/orders")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<ArrayList<OrderListBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<OrderListBean>>> response) {
                        ArrayList<OrderListBean> orders = response.body().data;
                        // The counter is reset even when page 1 is empty, so the next load-more
                        // asks for page 2 rather than continuing from an older list.
                        page = 2;
                        // A non-empty page 1 replaces everything shown, including pages added by
                        // load-more. A null or empty one clears the adapter and shows the no-data
                        // view.
                        if (orders != null && orders.size() > 0) {
                            adapter.setOrderList(orders);
                            loadView.setStatus(LoadView.Status.successed);
                        } else {
                            adapter.setOrderList(new ArrayList<OrderListBean>());
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                        // A list already on screen stays; the error view shows only when nothing
                        // has loaded.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // An expired login only brings up the login dialog. The list and the
                        // LoadView status are not changed here.
                        DialogUtil.resetLoginDialog(OrderListActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // This is the same request as onRefresh apart from the page number, so the endpoint and
        // its parameters must change in both places together.
        OkGo.<BaseResponse<ArrayList<OrderListBean>>>get(NetworkConstant.API_URL + "/v1/booking/orders")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<OrderListBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<OrderListBean>>> response) {
                        ArrayList<OrderListBean> orders = response.body().data;
                        // An empty page is the end of the list; page only moves on after a page
                        // with orders.
                        if (orders == null || orders.size() == 0) {
                            // Nothing is reset here, so pulling again asks for the same page and
                            // repeats this toast until the server has more.
                            ToastUtil.show(getString(R.string.No_more));
                        } else {
                            page++;
                            adapter.addOrderlist(orders);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed page leaves the counter unchanged, so the next pull asks for
                        // the same page again. The LoadView is not touched here.
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderListActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent's adapter, so position matches the rows the list view
        // actually shows. The instanceof check ignores any row that is not an order.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof OrderListBean) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra(OrderDetailsActivity.INTENT_ORDER_UUID, ((OrderListBean) item).getUuid());
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(OrderDetailsActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled, paid or evaluated order comes back with a new state.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(OrderDetailsActivity.class)) {
            // The result code is not checked, so even backing out of the details screen reloads
            // page 1 and resets paging.
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels outstanding refresh and load-more requests alike, since both are tagged with
        // this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Used as the title bar text and as the analytics page name.
        return "订场_订单列表";
    }
}
