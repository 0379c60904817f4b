/*
 * Shows one betting game's details in a pinned-header list. The data comes either from a bean
 * passed in the intent or from the games endpoint, queried by uuid. initData picks the source;
 * onRefresh sends the request, and a successful response goes to onSucceed, which stores the bean,
 * saves the update time, toggles the share button and hands the bean to the adapter.
 * onActivityResult fetches again after a login, or takes a new bean returned by
 * NewGamblingThreeActivity. isRefresh goes back to the caller when the user leaves, and onStop
 * cancels requests tagged with this activity.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamesDetailsAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GamesDetailsActivity extends StatActivity implements IXListViewListener {

    /**
     * Extra key for a serialized GamesDetailsBean; when present, initData shows it without a
     * network request.
     */
    public static String INTENT_BEAN = "bean";

    /**
     * Extra key for the game uuid that onRefresh sends as the "uuid" parameter.
     */
    public static String INTENT_UUID = "uuid";

    /**
     * Passed to onSucceed and onNeedLogin for results of onRefresh; neither method reads it.
     */
    private final String TAG_REFRESH = "refresh";

    private LoadView load_view;

    private PinnedHeaderXListView lv_body;

    private GamesDetailsAdapter adapter;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        // initView has to run first, because initData may call onSucceed, which uses lv_body,
        // adapter and load_view.
        initView();
        initData();
    }

    private void initData() {
        uuid = getIntent().getStringExtra(INTENT_UUID);
        bean = (GamesDetailsBean) getIntent().getSerializableExtra(INTENT_BEAN);
        // A bean from the intent is shown directly and marks isRefresh, so the caller hears about
        // it on back; without one the screen shows loading and fetches.
        if (bean != null) {
            onSucceed("", false, bean);
            isRefresh=true;
        } else {
            load_view.setStatus(LoadView.Status.loading);
            onRefresh();
        }
    }

    private void initView() {
        load_view = (LoadView) findViewById(R.id.load_view);
        load_view.setStatus(LoadView.Status.loading);
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reruns initData, which rereads the extras, so a bean passed in is shown
                // again rather than fetched.
                initData();
            }
        });
        lv_body = (PinnedHeaderXListView) findViewById(R.id.lv_body);
        adapter = new GamesDetailsAdapter(this);
        lv_body.setAdapter(adapter);
        // Only pull-to-refresh is used; onLoadMore is empty.
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView view) {
                // The label shows the time since the BETTING_GAMES timestamp that onSucceed
                // stores.
                view.setText(TimeUtil.obtainLastUpdateTimeStatuString(GamesDetailsActivity.this, LastUpdateTimeUtil.getInstance(GamesDetailsActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.BETTING_GAMES.toString())));
            }
        });
    }

    /**
     * The bean shown last; onClick reads its share data and onRefresh falls back to its uuid.
     */
    private GamesDetailsBean bean;

    /**
     * Returned as the "result" extra in onBackPressedEnd.
     */
    private boolean isRefresh;

    /**
     * tag and isPreferences are not read; only data decides the outcome.
     */
    public void onSucceed(String tag, boolean isPreferences, Object data) {
        bean = (GamesDetailsBean) data;
        lv_body.stopRefresh();
        // The time is saved even when data is null, so the label tracks the last response, not the
        // last content.
        LastUpdateTimeUtil.getInstance(this).saveTime(AppConstant.LastUpdateTimeKey.BETTING_GAMES.toString(), System.currentTimeMillis());
        if (bean == null) {
            load_view.setStatus(LoadView.Status.not_data);
        } else {
            // The share button appears only when the bean has share info; INVISIBLE keeps its
            // space in the layout.
            if (bean.getShare() != null)
                findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            load_view.setStatus(LoadView.Status.successed);
            adapter.setBean(bean);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            onBackPressed();
        } else if (id == R.id.btn_share) {
            if (bean.getShare() != null)
                ShareSDKUtil.showShare(GamesDetailsActivity.this, bean.getShare().getTitle(), bean.getShare().getSummary(), bean.getShare().getImage(), bean.getShare().getUrl());
            else
                ToastUtil.show(R.string.tips_no_share);
        } else {
            super.onClick(v);
        }
    }

    /**
     * tag is ignored; the login dialog is shown the same way for every request.
     */
    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                // 已经登录过了
                load_view.setStatus(LoadView.Status.loading);
                // After a successful login, the same game is fetched again with the stored uuid.
                onRefresh();
            } else {
                DialogUtil.resetLoginDialog(this, true);
            }
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(NewGamblingThreeActivity.class) == requestCode) {
            if (resultCode == RESULT_OK) {
                isRefresh = true;
                // The returned intent uses the same INTENT_BEAN key as the launch extra.
                bean = (GamesDetailsBean) data.getSerializableExtra(INTENT_BEAN);
                onSucceed("", false, bean);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Without a uuid extra, for example when only a bean was passed, the uuid is taken from
        // the bean's info.
        if (uuid == null)
            uuid = bean.getInfo().getUuid();
        // Tagging with this activity lets onStop cancel the request.
        OkGo.<BaseResponse<GamesDetailsBean>>get(NetworkConstant.API_URL + "/v10/betting/games.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamesDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamesDetailsBean>> response) {
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamesDetailsActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        lv_body.stopRefresh();
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If content was already shown, it stays on screen; the error view
                        // replaces only loading or empty states.
                        if (LoadView.Status.successed != load_view.getStatus())
                            load_view.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onBackPressedEnd() {
        // The result is always RESULT_OK; whether anything changed is carried only by the "result"
        // boolean.
        Intent intent = new Intent(this, GamblingIndividualDetailsAcitvity.class);
        intent.putExtra("result", isRefresh);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lv_body.stopRefresh();
        // Cancels pending requests tagged with this activity once it is no longer visible.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Page name reported for statistics.
        return "对局详情";
    }
}
