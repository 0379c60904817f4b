/*
 * Shows the user's balance and a paged list of account trades. refreshData loads page 1 and
 * replaces the list. nextPage appends the page held in the page field and moves it forward by one
 * when that page has data. XListView's load-more gesture and LoadView's reload button drive these
 * two methods, and pending requests are cancelled in onStop.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.adapter.TradeListAdapter;
import cn.torsaza.golfmaster.user.beans.Trade;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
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
 * 用户流水
 */
public class TradeListActivity extends StatActivity {

    private TextView tv_trades;
    private XListView lv_content;
    private TradeListAdapter adapter;
    private LoadView loadView;
    /**
     * Balance passed in the intent under KEY_DATA, 0 when absent; it is only formatted into the
     * header text.
     */
    private float trade;
    /**
     * Next page number to request for load-more. refreshData sets it to 1 and then to 2 after page
     * 1 arrives.
     */
    private int page = 1;
    private ArrayList<Trade> tradeArrayList;
    public static final String KEY_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", "账户流水");
        MobclickAgent.onEventValue(this, "me", map, 1);
        setContentView(R.layout.activity_balance_details);
        trade = getIntent().getFloatExtra(KEY_DATA, 0);
        initView();
        refreshData();
    }

    public void refreshData() {
        page = 1;
        // Uses OkGo's default cache mode, so onSuccess can receive a cached response as well as
        // the network one.
        OkGo.get(NetworkConstant.API_URL_USER + "/users/trade_list")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", 1)

                .execute(new JsonCallback<BaseResponse<ArrayList<Trade>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Trade>>> response) {
                        // A cached response is used only while no list is loaded yet. Once
                        // tradeArrayList is set, later cached deliveries are ignored so they
                        // cannot overwrite the list.
                        if (response.isFromCache() && tradeArrayList != null) {
                            return;
                        }
                        tradeArrayList = response.body().data;
                        adapter.setTrades(tradeArrayList);
                        // An empty first page shows the no-data state instead of an empty list.
                        loadView.setStatus(adapter.getCount() > 0 ? LoadView.Status.successed : LoadView.Status.not_data);
                        page = 2;
                    }

                    @Override
                    public void onError(int status, String errmsg) {
                        // The error state is shown only when nothing has loaded yet. Otherwise the
                        // existing list stays and only the toast appears.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.data_error);
                        }
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(TradeListActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        lv_content.stopRefresh();
                    }

                });
        // Runs right after the request is queued. It shows the loading state unless a list is
        // already on screen, in which case the current rows stay visible during the reload.
        if (!loadView.getStatus().equals(LoadView.Status.successed)) {
            loadView.setStatus(LoadView.Status.loading);
        }
    }

    /**
     * 下一页
     */
    public void nextPage() {

        // Load-more skips the cache so each page comes from the server. For example, after a
        // refresh page is 2; ten trades returned makes it 3, while an empty page leaves it at 2
        // and shows the no-more toast.
        OkGo.get(NetworkConstant.API_URL_USER + "/users/trade_list")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<Trade>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Trade>>> response) {
                        ArrayList<Trade> trades = response.body().data;
                        if (trades.size() > 0) {
                            page = page + 1;
                            adapter.add(trades);
                        } else {
                            ToastUtil.show(R.string.no_more);
                        }
                    }

                    @Override
                    public void onError(int status, String errmsg) {
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(TradeListActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the load-more footer's loading state whether the request succeeded
                        // or failed.
                        lv_content.stopLoadMore();
                    }
                });

    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_trades = (TextView) findViewById(R.id.tv_trades);
        // Formats the balance from the intent with the price format from FormatUtil.
        tv_trades.setText(FormatUtil.obtainPriceFormathasrmb().format(trade));
        lv_content = (XListView) findViewById(R.id.lv_content);
        // Pull-to-refresh is turned off and load-more is on, so the list's own gesture triggers
        // only nextPage; reloads come from the LoadView button or from onActivityResult.
        lv_content.setPullRefreshEnable(false);
        lv_content.setPullLoadEnable(true);
        adapter = new TradeListAdapter();
        lv_content.setAdapter(adapter);

        lv_content.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                nextPage();
            }
        });

        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code, not the request code. Any RESULT_OK reloads page 1, and any
        // RESULT_CANCELED closes this screen.
        if (RESULT_OK == resultCode) {
            refreshData();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onStop() {
        // Pending trade requests for this activity are cancelled before the superclass stop runs.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_个人清单";
    }

}
