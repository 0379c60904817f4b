/*
 * Shows the current user's wager records for one tournament, whose uuid arrives as an Intent extra
 * from the betting hall. A single GET returns all records. Pull-to-refresh, the reload button and
 * a return from the login screen each run that request again. LoadView's status decides whether
 * the list is visible. An empty record list shows the not_data view instead of an empty list.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.member_event.adapter.BizBettingLogsAdapter;
import cn.torsaza.golfmaster.member_event.bean.MassTableLogs;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Unlike the hall screen, it takes its uuid from an extra rather than from a data URI.
 */
public class BizBettingLogsActivity extends StatActivity {
    public static final String INTENT_UUID = "uuid";
    private XListView listView;
    private BizBettingLogsAdapter adapter;
    private String uuid;
    private LoadView loadView;
    private long lastRefreshTime;
    /**
     * Holds the last successful response; only its record list reaches the adapter.
     */
    private MassTableLogs massTableLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_betting_logs);
        // initView must come before initData, because the first request's callbacks use the list,
        // adapter and loadView it creates.
        initView();
        initData();
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listView);
        // The whole record list comes in one response, so load-more is off and onLoadMore does
        // nothing.
        listView.setPullLoadEnable(false);
        // The label shows when the last request finished, from lastRefreshTime, which stays 0
        // until the first load ends.
        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                        BizBettingLogsActivity.this, lastRefreshTime));
            }
        });
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new BizBettingLogsAdapter();
        listView.setAdapter(adapter);

        loadView = (LoadView) findViewById(R.id.loadView);
        // Only successed shows the list; not_data, network_error, loading and any other status
        // hide it.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case not_data:
                    case network_error:
                    case loading:
                    default:
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Puts the view back into loading before retrying, which hides the list while the request
        // runs.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        // Starts in loading so nothing is shown before the first response.
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initData() {
        // The hall screen puts its decoded uuid here; with no extra, uuid is null and is passed to
        // the request as is.
        uuid = getIntent().getStringExtra(INTENT_UUID);
        refresh();
    }

    /**
     * Requests are tagged with this activity so onDestroy can cancel them. Each success replaces
     * the adapter data with the full record list.
     */
    private void refresh() {
        OkGo.<BaseResponse<MassTableLogs>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/my_mass_table_room_records.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<MassTableLogs>>() {
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BizBettingLogsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Any error code shows the network_error view, whose reload button
                        // retries.
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<MassTableLogs>> response) {
                        massTableLogs = response.body().data;
                        // With zero records the adapter is not updated, but the list is hidden by
                        // the not_data status.
                        if (massTableLogs.getMass_table_room_records().size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setDatas(massTableLogs.getMass_table_room_records());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the pull animation stops and the
                        // time label updates either way.
                        listView.stopRefresh();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // No view on this screen needs its own click handling; taps go to the base class.
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending loads when the screen is destroyed, so callbacks do not touch views after
        // the user leaves.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the login screen returns, whatever its result code, so the records
        // match the signed-in user.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            refresh();
        }
    }

    @Override
    public String getPageName() {
        return "赛事_竞猜记录";
    }

}
