/*
 * Shows the betting-points ranking for one tournament in a pull-to-refresh list, using the uuid
 * passed in the launching intent. onCreate builds the views and then calls refresh. Each refresh
 * reports its outcome to a LoadView, whose status listener shows the list only when the status
 * becomes successed. A successful response fills the adapter and picks the score-column label from
 * the tournament type. onFinish stops the refresh spinner and records lastRefreshTime, which the
 * list's refresh-time text reads.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.member_event.adapter.BizBettingRankingAdapter;
import cn.torsaza.golfmaster.member_event.bean.BizBettingRank;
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

public class BizBettingRankingActivity extends StatActivity {

    /**
     * Intent extra key for the tournament uuid that initData reads and refresh sends as the uuid
     * parameter.
     */
    public static final String INTENT_UUID = "uuid";
    private LoadView loadView;
    private XListView listView;
    private BizBettingRank bizBettingRank;
    private BizBettingRankingAdapter adapter;
    /**
     * Milliseconds of the last finished request, whether it succeeded or failed. It stays 0 until
     * the first request finishes, and the refresh-time listener formats it.
     */
    private long lastRefreshTime;
    private String uuid;
    private TextView tv_header_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_betting_ranking);
        initView();
        initData();
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listView);
        // Only pull-down refresh is enabled; load-more is off, matching the empty onLoadMore
        // below.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTimeListener(new RefreshTimeListener() {

            @Override
            public void onRefreshTime(TextView tv) {
                tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(BizBettingRankingActivity.this, lastRefreshTime));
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
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_biz_betting_ranking_header, null);
        listView.addHeaderView(header);
        tv_header_score = (TextView) findViewById(R.id.tv_header_score);
        adapter = new BizBettingRankingAdapter();
        listView.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

            @Override
            public void OnStatusChanged(LoadView.Status currentStatus) {
                // Only successed shows the list. Every other status (loading, network_error,
                // not_data) hides it so the LoadView's own state is visible.
                switch (currentStatus) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        listView.setVisibility(View.GONE);
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        // Starts in loading so the list stays hidden until the first response arrives.
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initData() {
        // If the extra is absent, uuid is null and is sent to the server as is.
        uuid = getIntent().getStringExtra(INTENT_UUID);
        refresh();
    }

    /**
     * Fetches the full ranking. Requests are tagged with this activity so that onDestroy can cancel
     * them all together.
     */
    private void refresh() {
        OkGo.<BaseResponse<BizBettingRank>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/mass_table_room_score_rank.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<BizBettingRank>>() {

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BizBettingRankingActivity.this, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<BizBettingRank>> response) {
                        bizBettingRank = response.body().data;
                        // An empty rank list switches to not_data and leaves whatever rows the
                        // adapter already holds untouched.
                        if (bizBettingRank.getTournament().getRank().size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                            // Type "put" labels the column as betting points (押注积分). Any other
                            // type, including null, labels it as points won (赢取积分).
                            if ("put".equals(bizBettingRank.getTournament().getType())) {
                                tv_header_score.setText("押注积分");
                            } else {
                                tv_header_score.setText("赢取积分");
                            }

                            adapter.setDatas(bizBettingRank.getTournament().getRank());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after both success and error, so the spinner stops
                        // and the time updates either way.
                        listView.stopRefresh();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so its callbacks cannot touch views once the screen
        // is destroyed.
        OkGo.getInstance().cancelTag(BizBettingRankingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the login screen returns, matched by the request code RequestCodeUtil keeps
        // for LoginPassActivity, whatever the resultCode.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            refresh();
        }
    }

    @Override
    public String getPageName() {
        return "赛事_投注排行";
    }
}
