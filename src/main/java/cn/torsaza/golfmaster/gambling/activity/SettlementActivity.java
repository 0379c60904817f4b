/*
 * Loads and shows the settlement list for one tournament. `onCreate` reads the intent extras, sets
 * up the list and the load view, then calls `onRefresh` at once. `onRefresh` marks the page as
 * loading and sends a GET with the tournament uuid and the user's id, token and language from
 * `MyInfoModel`. The response ends in one of three ways: `onSucceed` picks a no-data or success
 * state, a login-required response opens the re-login dialog, or an error shows a toast. The user
 * can reload only through the load view's retry button or by returning from a successful login.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.SettlementAdapter;
import cn.torsaza.golfmaster.gambling.bean.Settlementbean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class SettlementActivity extends StatActivity implements IXListViewListener {
    public static String INTENT_UUID = "tournament_uuid";
    public static String INTENT_PASSWORD = "pass_word";
    public static String TAG = "SettlementActivity";
    /**
     * Handed to the adapter at construction. Results are later given through
     * `setSettlementHeaderBean`, not added to this list.
     */
    private ArrayList<Settlementbean> settlementbeens;
    private PinnedHeaderXListView listView;
    private SettlementAdapter adapter;
    private LoadView loadview;
    private String tournament_uuid;
    private String pass_word;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        tournament_uuid = getIntent().getStringExtra(INTENT_UUID);
        pass_word = getIntent().getStringExtra(INTENT_PASSWORD);
        initView();
        onRefresh();
    }

    private void initView() {
        settlementbeens = new ArrayList<>();
        listView = (PinnedHeaderXListView) findViewById(R.id.listView);
        // Pull-to-load and pull-to-refresh are both off, so the list's own gestures never call
        // `onRefresh` or `onLoadMore`.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        adapter = new SettlementAdapter(this, settlementbeens);
        listView.setAdapter(adapter);
        loadview = (LoadView) findViewById(R.id.load_view);
        loadview.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the same request with the same parameters.
                onRefresh();
            }
        });
    }

    public void onSucceed(String tag, boolean isFirst, Object data) {
        ArrayList<Settlementbean> list = (ArrayList<Settlementbean>) data;
        // A null or empty list shows the no-data state with a tip that no scores have been entered
        // yet.
        if (list == null || list.size() == 0) {
            loadview.setStatus(LoadView.Status.not_data);
            loadview.getDataTipsView().setText("您还没记分，暂无结算");
        } else {
            loadview.setStatus(LoadView.Status.successed);
            adapter.setSettlementHeaderBean(list);
        }
    }

    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    public void onRefresh() {
        // Set before sending so that `onError` can tell an earlier successful load apart from a
        // first attempt.
        loadview.setStatus(LoadView.Status.loading);
        OkGo.<BaseResponse<ArrayList<Settlementbean>>>get(NetworkConstant.API_URL + "/v10/betting/settlements.json")
                .tag(this)//
                .params("tournament_uuid", tournament_uuid,new boolean[0])
                .params("user_uuid", MyInfoModel.getInstance().getMyId(),new boolean[0])
                .params("token", MyInfoModel.getInstance().getToken(),new boolean[0])
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage(), new boolean[0])
                .execute(new JsonCallback<BaseResponse<ArrayList<Settlementbean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Settlementbean>>> response) {
                        // The tag and flag are unused by `onSucceed`, so null and `false` are
                        // passed.
                        onSucceed(null, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        SettlementActivity.this.onNeedLogin("");
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // If an earlier load succeeded, its list stays on screen and only the
                        // toast appears. Otherwise the page switches to the network-error state
                        // with its retry button.
                        if (LoadView.Status.successed != loadview.getStatus()) {
                            loadview.setStatus(LoadView.Status.network_error);
                        }
                    }
                });


    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only if the login screen was started with the code `RequestCodeUtil` hands out
        // for LoginPassActivity.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {// 登录返回
            if (resultCode == RESULT_OK) {// 如果登录成功
                onRefresh();
            } else {
                // A login that did not succeed reopens the login dialog, so the page stays blocked
                // until login succeeds or the user leaves.
                DialogUtil.resetLoginDialog(this, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means that results arriving after the screen is closed are dropped. A
        // load still running while the screen is hidden completes and updates the page.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "结算单页面";
    }

}
