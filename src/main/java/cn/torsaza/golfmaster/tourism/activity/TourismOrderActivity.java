/*
 * Shows the signed-in user's tourism orders in a list that supports pull-to-refresh and load-more.
 * onResume calls onRefresh, which fetches page 1 and sets page to 2. onLoadMore fetches the
 * current page with caching off and moves to the next page only when rows come back. LoadView
 * status drives visibility through its status listener: not_data hides the list and turns the
 * reload button into a link to the tourism home page, successed shows the list, and any other
 * state shows the load view. Every request is tagged with this activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tourism.adapter.TourismOrderAdapter;
import cn.torsaza.golfmaster.tourism.bean.TourismOrederBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 旅游订单列表页
 */

public class TourismOrderActivity extends StatActivity implements IXListViewListener, RefreshTimeListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "TourismOrderActivity";
    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_MORE = "load_more";

    private LoadView loadView;
    /**
     * Next page number for onLoadMore to request; set to 2 after each successful refresh and
     * incremented after each non-empty extra page.
     */
    private int page;
    private XListView listView;
    /**
     * First-page rows from the latest refresh; being non-null marks that data has arrived, so
     * later cached responses are ignored.
     */
    private ArrayList<TourismOrederBean> tourismOrederBeen;
    private TourismOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tourism_order_list");
        setContentView(R.layout.activity_tourism_order);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume; any earlier requests were cancelled in onStop, so this is the
        // only refresh in flight after returning.
        onRefresh();
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listView);
        adapter = new TourismOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setPullLoadEnable(true);
        loadView = (LoadView) findViewById(R.id.loadview);
        // Starts in the loading state; only a refresh response moves it to successed, not_data or
        // network_error.
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button does two jobs: with no orders it opens the tourism home page in
                // ActivitiesActivity, and in any other state (for example a network error) it
                // retries the refresh.
                switch (loadView.getStatus()) {
                    case not_data:
                        Intent intent = new Intent(TourismOrderActivity.this, ActivitiesActivity.class);
                        intent.putExtra("web_url","http://home.example/h5app/tourism/app/app.html#/index");
                        // CLEAR_TOP reuses an ActivitiesActivity already in the task and closes
                        // any activities above it, so repeated taps do not stack copies.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        onRefresh();
                        break;
                }
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case not_data:
                        listView.setVisibility(View.GONE);
                        // The empty state relabels the reload button and tip text so the button
                        // reads as a link to browse trips rather than a retry.
                        loadView.getButtonTipsView().setText("示例假期");
                        loadView.getDataTipsView().setText("空空如也~~\n您还没有订单，快去旅行吧");
                        break;
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        // On success the load view is hidden entirely rather than left over the
                        // list.
                        loadView.setVisibility(View.GONE);
                        break;
                    default:
                        // Loading and error states hide the list so only the status view and its
                        // button are shown.
                        loadView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared click handling in the base class runs first; only the back and call buttons are
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.image_call:
                MobclickAgent.onEvent(this, "tourism_order_list_phone");
                // Request code 3 must match the case in mPermissionGrant, which shows the call
                // dialog.
                PermissionUtils.requestPermission(TourismOrderActivity.this, 3, mPermissionGrant);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No cache mode is set here, so a cached copy may reach onSuccess; the isFromCache check
        // below filters it.
        OkGo.<BaseResponse<ArrayList<TourismOrederBean>>>get(NetworkConstant.API_URL+
                "/v10/tourism/orders.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page",1)
                .execute(new JsonCallback<BaseResponse<ArrayList<TourismOrederBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<TourismOrederBean>>> response) {
                        // Once real rows exist, a cached response is dropped so it cannot
                        // overwrite fresher data. For example, on a second resume the list is
                        // non-null, the cache hit returns here, and only the network reply
                        // replaces the rows.
                        if (tourismOrederBeen != null && response.isFromCache()){
                            return;
                        }
                        // The field is replaced even when the body's data is null, so a null reply
                        // counts as an empty list.
                        tourismOrederBeen =response.body().data;
                        // Null or zero rows switch to not_data. The adapter is not cleared, but
                        // the list is hidden in that state.
                        if (tourismOrederBeen == null || tourismOrederBeen.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setDatas(tourismOrederBeen);
                        }
                        // Page 1 was just loaded, so the next load-more asks for page 2; this
                        // happens even when the result was empty.
                        page = 2;
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(TourismOrderActivity.this,true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)){
                            ToastUtil.show(R.string.servererrortips);
                        }else{
                            ToastUtil.show(msg);
                        }
                        // If the list was already showing data, an error only shows a toast;
                        // otherwise the screen switches to the network-error state, whose button
                        // retries.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }


                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the pull header always
                        // closes and the last-update time is saved either way.
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(TourismOrderActivity.this)
                                .saveTime(AppConstant.LastUpdateTimeKey.TOURISM_ORDERLIST.toString(),
                                        System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // NO_CACHE makes every extra page come from the network, so a cached page is never
        // appended a second time.
        OkGo.<BaseResponse<ArrayList<TourismOrederBean>>>get(NetworkConstant.API_URL+ "/v10/tourism/orders.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page",page)
                .execute(new JsonCallback<BaseResponse<ArrayList<TourismOrederBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<TourismOrederBean>>> response) {
                        // This local list shadows the field, so the field keeps holding only the
                        // first page used by the cache check in onRefresh.
                        ArrayList<TourismOrederBean> tourismOrederBeen = response.body().data;
                        if (tourismOrederBeen == null || tourismOrederBeen.size() == 0) {
                            ToastUtil.show(getString(R.string.no_more));
                        } else {
                            adapter.addDatas(tourismOrederBeen);
                            // The page number advances only on a non-empty result; after an empty
                            // page the next pull asks for the same page again.
                            page++;
                        }
                    }
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(TourismOrderActivity.this,true);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)){
                            ToastUtil.show(R.string.servererrortips);
                        }else{
                            ToastUtil.show(msg);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Closes the load-more footer after either outcome.
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onRefreshTime(TextView refreshTime) {
        // Reads the timestamp saved in onRefresh's onFinish under the same key and shows it as the
        // pull header's last-update text.
        refreshTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(this,
                LastUpdateTimeUtil.getInstance(this)
                        .obtainTime(AppConstant.LastUpdateTimeKey.TOURISM_ORDERLIST.toString())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the login screen, identified by its registered request code, reloads
        // the orders with the new user id and token.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            onRefresh();
        }
    }
    /**
     * Both the granted and the cancelled callbacks show the same call dialog for request code 3,
     * so the user is offered the service number either way.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 3:
                    DialogUtil.callPhoneDialog(TourismOrderActivity.this, "400-000-0000",
                            getString(R.string.custom_server_time), "400-000-0000");
                    break;
            }
        }

        @Override
        public void onPermissionCancel(int requestCode) {
            switch (requestCode) {
                case 3:
                    DialogUtil.callPhoneDialog(TourismOrderActivity.this, "400-000-0000",
                            getString(R.string.custom_server_time), "400-000-0000");
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionUtils, which calls back into mPermissionGrant
        // with the request code.
        PermissionUtils.requestPermissionsResult(TourismOrderActivity.this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity before stopping, so no callback touches
        // the views after leaving; onResume starts a new refresh.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported by the analytics base class.
        return "旅游订单";
    }
}
