/*
 * Loads the entries returned by the shop orders/products endpoint for the uuid passed in the
 * intent and shows them in an XListView, with a LoadView covering the loading, empty and error
 * states. onResume runs initData, so the list is fetched again each time the screen comes back to
 * the foreground. Pull-to-refresh sends the same request through onRefresh and records the refresh
 * time that onRefreshTime later shows. Requests are tagged with the activity and cancelled in
 * onStop.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.EvaluationSingleAdapter;
import cn.torsaza.golfmaster.shop.bean.EvaluationSingleBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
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
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价晒单列表页
 */

public class EvaluationSingleActivity extends StatActivity implements IXListViewListener, RefreshTimeListener {

    /**
     * Intent extra key for the value sent as the uuid request parameter.
     */
    public static final String INTENT_UUID = "uuid";
    private static final String  TAG_REFRESH         = "evaluation";
    private static final String  TAG_EVALUATION      = "repair";
    /**
     * Never changed in this class, so onBackPressedEnd always reports 0, which is
     * Activity.RESULT_CANCELED.
     */
    private              int     resultCode          = 0;

    private EvaluationSingleAdapter adapter;

    private XListView listView;

    private LoadView loadView;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports one page-view event under the shop category, labelled with getPageName.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_apply_sales);
        // Read once here and reused by both initData and onRefresh.
        uuid = getIntent().getStringExtra(INTENT_UUID);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list after another screen closes, and
        // also resends a request that onStop cancelled.
        initData();
    }
    private         void              initData() {
        // Covers the list with the loading view; the callbacks below replace it with the empty,
        // content or error state.
        loadView.setStatus(LoadView.Status.loading);
        OkGo.<BaseResponse<ArrayList<EvaluationSingleBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders/products").tag(this)
                .params("user_uuid",MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("uuid",uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<EvaluationSingleBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<EvaluationSingleBean>>> response) {
                        ArrayList<EvaluationSingleBean> data = response.body().data;
                        adapter.setDatas(data);
                        // The adapter's count after setDatas decides the state: zero items shows
                        // the empty view, one or more shows the list.
                        if (adapter.getCount() < 1){
                            loadView.setStatus(LoadView.Status.not_data);
                        }else {
                            loadView.setStatus(LoadView.Status.successed);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only code 2003 gets a toast. initData always starts in the loading state,
                        // so any failure then shows the network error view with its retry button.
                        if (code == 2003){
                            ToastUtil.show(R.string.status_20003);
                        }
                        if (loadView.getStatus() != LoadView.Status.successed){
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    // This override changes no view state.
                    @Override
                    public void onNeedLogin() {

                    }
                });
    }


    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.evaluation_of_bask));
        loadView = (LoadView) findViewById(R.id.loadview);
        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        // Only one page is fetched, so load-more is switched off and onLoadMore stays empty.
        listView.setPullLoadEnable(false);
        adapter = new EvaluationSingleAdapter(this);
        listView.setAdapter(adapter);
        // The retry button on the error view reruns the full initData load, including the loading
        // state.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationSingleActivity.this.initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; StatActivity sees every click first through
        // super.onClick.
        if (v.getId() == R.id.image_back) {
            onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Repeats the initData request, but leaves the LoadView as it is and only stops the refresh
     * header.
     */
    @Override
    public void onRefresh() {
        //下拉刷新动作
        OkGo.<BaseResponse<ArrayList<EvaluationSingleBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders/products").tag(this)
                .params("user_uuid",MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("uuid",uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<EvaluationSingleBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<EvaluationSingleBean>>> response) {
                        ArrayList<EvaluationSingleBean> data = response.body().data;
                        listView.stopRefresh();
                        adapter.setDatas(data);
                        // The stored time is keyed by the class name and read back by
                        // onRefreshTime.
                        LastUpdateTimeUtil.getInstance(EvaluationSingleActivity.this)
                                        .saveTime(EvaluationSingleActivity.class.getCanonicalName(), System.currentTimeMillis());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Every refresh failure shows the same generic server error toast whatever
                        // the code, and the current list stays.
                        ToastUtil.show(R.string.servererrortips);
                        listView.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public String getPageName() {
        return "评价晒单列表";
    }
    @Override
    public void onRefreshTime(TextView lastUpdateTimeTextView) {
                // Formats the last saved refresh time into the list header text each time the list
                // asks for it.
                lastUpdateTimeTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                this, LastUpdateTimeUtil.getInstance(this).obtainTime(EvaluationSingleActivity.class.getCanonicalName())
        ));
    }
    @Override
    public boolean onBackPressedEnd() {

        // Returns true after finishing, handing resultCode back to the caller.
        setResult(resultCode);
        finish();
        return true;
    }
    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity; onResume starts a fresh load when the
        // screen returns.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

}
