/*
 * Shows the account's income and expense records in a pull-to-refresh, load-more XListView backed
 * by PaymentDetailAdapter, with a LoadView covering the loading, empty and error states. A refresh
 * always asks PaymentService for page 1 and replaces the adapter data. Load-more asks for
 * pageIndex and appends the results. Requests are tagged "onrefresh" or "loadmore", so the shared
 * callbacks know which list gesture to stop. The time of each non-empty refresh is written to
 * shared preferences and read back for the list's refresh-time label.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.pay.api.PaymentService;
import cn.torsaza.golfmaster.user.adapter.PaymentDetailAdapter;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

/**
 * 账户里的收支明细
 */
public class UserPaymentDetailActivity extends BaseFragmentActivity implements IXListViewListener, RefreshTimeListener, FailedListener, OnFailedListener {

    private XListView listView;
    private PaymentDetailAdapter adapter;

    /**
     * Next page for load-more. It becomes 2 after a non-empty refresh, grows by one after each
     * non-empty load-more, and stays 0 until the first non-empty refresh.
     */
    private int pageIndex;
    LoadView loadView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_userpayment_detail);
        initViews();
        // The first page is fetched as soon as the views exist, with no pull gesture.
        onRefresh();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listView);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);

        adapter = new PaymentDetailAdapter(this);
        listView.setAdapter(adapter);

        loadView = (LoadView) findViewById(R.id.loadView);
        // The loading state stays on until the first reply changes it.
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new PaymentReloadListener(this));
    }

    @Override
    public String getPageName() {
        return "收支明细";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        VolleyRequest action = new VolleyRequest("onrefresh");
        action.setOnFailedListener(this);
        action.setFailedListener(this);
        PaymentService.requestPayments(action, 1);
    }

    @Override
    public void onLoadMore() {
        VolleyRequest action = new VolleyRequest("loadmore");
        action.setOnFailedListener(this);
        action.setFailedListener(this);
        PaymentService.requestPayments(action, pageIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String tag, boolean isResultOk, Object data) {
        if ("onrefresh".equals(tag)) {
            final ArrayList list = (ArrayList) data;
            // An empty or null first page shows the no-data state and leaves the adapter contents
            // unchanged.
            if (list == null || list.size() == 0) {
                loadView.setStatus(LoadView.Status.not_data);
                listView.stopRefresh();
                return;
            }
            loadView.setStatus(LoadView.Status.successed);
            adapter.setData(list);
            // Example: a refresh loads page 1 and sets 2; if the load-more for page 2 returns
            // rows, the value becomes 3.
            pageIndex = 2;
            listView.stopRefresh();
            // The refresh time is saved only after a refresh that returned rows.
            saveRefreshTime();
        }
        if ("loadmore".equals(tag)) {
            ArrayList list = (ArrayList) data;
            // An empty page shows the no-more toast and leaves pageIndex unchanged, so the next
            // load-more asks for the same page again.
            if (list == null || list.size() == 0) {
                ToastUtil.show(getString(R.string.no_more), ToastUtil.DURATION);
                listView.stopLoadMore();
                return;
            }
            pageIndex++;
            adapter.addData(list);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onFailed(String tag, int resultCode, Object data) {
        if (data != null && data instanceof Wrapper) {
            ToastUtil.show(((Wrapper) data).getTips());
        } else {
            ToastUtil.show(getString(R.string.servererrortips));
        }
        // Once data has been shown, a failure leaves the load view as it is. Otherwise resultCode 0
        // means a network error and any other code means a data error.
        if (loadView.getStatus() != LoadView.Status.successed) {
            loadView.setStatus(resultCode != 0 ? LoadView.Status.data_error : LoadView.Status.network_error);
        }
        // Only the gesture that matches the failed request's tag is stopped.
        if ("onrefresh".equals(tag)) {
            listView.stopRefresh();
        } else if ("loadmore".equals(tag)) {
            listView.stopLoadMore();
        }

    }

    @Override
    public void onRefreshTime(TextView refreshTimeView) {
        // Reads the same preferences file and key that saveRefreshTime writes, using 0 when
        // nothing has been saved yet.
        refreshTimeView.setText(TimeUtil.obtainLastUpdateTimeStatuString(refreshTimeView.getContext(),
                getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString(), 0)));
    }

    private void saveRefreshTime() {
        // commit writes the timestamp synchronously before returning.
        getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_APPEND)
                .edit().putLong(AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString(), System.currentTimeMillis()).commit();
    }

}
