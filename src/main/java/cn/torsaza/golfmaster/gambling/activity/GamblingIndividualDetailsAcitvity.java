/*
 * Shows one tournament's details in a pull-to-refresh list and lets the user score, share or start
 * a new game from it. The tournament comes either ready-made as an intent extra or is fetched by
 * uuid from /v10/betting/tournaments.json. Every outcome funnels into onSucceed, onFailed or
 * onNeedLogin, and these share the fields bean, dialog and password. When the server asks for a
 * tournament password, the password window opens; the digits entered are kept and sent on the next
 * refresh. Screens opened from here report back through onActivityResult, which either refetches
 * or applies the returned data directly.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingIndividualDetailsAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.view.GamblingPassWordWindows;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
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
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人锦标赛——赛事详情
 */
public class GamblingIndividualDetailsAcitvity extends StatActivity implements GamblingIndividualDetailsAdapter.OnRecoreClickListener, IXListViewListener {
    public static String TAG = "GamblingIndividualDetailsAcitvity";
    /**
     * Intent extra key for the tournament uuid, read only when no bean extra is supplied.
     */
    public static String INTENT_UUID = "uuid";
    /**
     * Intent extra key for a serialized tournament bean; when present, no request is made at
     * startup.
     */
    public static String INTENT_BEAN = "bean";
    /**
     * Tag passed to every result handler in this class.
     */
    private final String TAG_REFRESH = "refresh";

    private LoadView load_view;
    private XListView lv_body;
    private Button btn_addRoom;
    /**
     * Set from the boolean "result" extra returned by GamesDetailsActivity; a refetch happens only
     * when it is true.
     */
    private boolean isRefresh;
    /**
     * Progress dialog created only for refetches triggered by a returning screen; every result
     * path dismisses it if it is showing.
     */
    private Dialog dialog;
    /**
     * Stays null until the user submits the password window, then is sent with every later
     * request.
     */
    private String password;
    private GamblingPassWordWindows passWordWindows;
    private String uuid;
    private GamblingIndividualDetailsAdapter adapter;
    /**
     * initData replaces this with the intent extra, which may be null. The failure paths treat
     * null as nothing shown yet, and only then switch the load view to an error status.
     */
    private GamblingIndividualBean bean = new GamblingIndividualBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gambling_individual_details);
        // Views and listeners must exist before initData, since initData may call onSucceed or
        // onRefresh, which touch them.
        initView();
        initData();
    }

    private void initData() {
        load_view.setStatus(LoadView.Status.loading);
        bean = (GamblingIndividualBean) getIntent().getSerializableExtra(INTENT_BEAN);
        if (bean != null) {
            // A passed-in bean is rendered through the normal success path, so the load view,
            // buttons and last-update time are set exactly as after a fetch.
            onSucceed(TAG_REFRESH, false, bean);
        } else {
            uuid = getIntent().getStringExtra(INTENT_UUID);
            onRefresh();
        }
    }

    private void initView() {
        btn_addRoom = (Button) findViewById(R.id.btn_addRoom);
        passWordWindows = new GamblingPassWordWindows(this, findViewById(android.R.id.content), 1);
        load_view = (LoadView) findViewById(R.id.load_view);
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        lv_body = (XListView) findViewById(R.id.lv_body);
        lv_body.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView refreshTime) {
                // Shows the time that onSucceed stores under the same BETTING_TOURNAMENTS key.
                refreshTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(GamblingIndividualDetailsAcitvity.this, LastUpdateTimeUtil.getInstance(GamblingIndividualDetailsAcitvity.this).obtainTime(AppConstant.LastUpdateTimeKey.BETTING_TOURNAMENTS.toString())));
            }
        });
        adapter = new GamblingIndividualDetailsAdapter(this);
        adapter.setOnRecoreClickListener(this);
        lv_body.setAdapter(adapter);
        // Only pull-down refresh is used; onLoadMore is empty.
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        passWordWindows.setOnCloseClickListener(new GamblingPassWordWindows.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                // Closing the window without a password leaves the page, since the tournament
                // cannot be loaded without one.
                back();
                passWordWindows.close();
            }
        });
        passWordWindows.setOnPassReturnListener(new GamblingPassWordWindows.OnPassReturnListener() {
            @Override
            public void onReturn(GamblingPassWordWindows windows, String pass) {
                // Kept in the field so the following onRefresh sends it as the "password"
                // parameter.
                password = pass;
                load_view.setStatus(LoadView.Status.loading);
                onRefresh();

                windows.close();
            }
        });
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Logs two analytics events, then forwards the original extras plus the tournament uuid
        // and scorecards. A RESULT_OK from that screen leads on to GamesDetailsActivity in
        // onActivityResult.
        if (id == R.id.btn_addRoom) {//房主可以新建对局
            Map<String, String> map = new HashMap<String, String>();
            map.put("button", "赛事详情_新建对局");
            MobclickAgent.onEvent(GamblingIndividualDetailsAcitvity.this, "guess", map);
            MobclickAgent.onEvent(GamblingIndividualDetailsAcitvity.this, "guess_eventDetails_createGame");
            Intent intent = new Intent(this, NewGameFirstActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("tournament_uuid", bean.getTournament().getUuid());
            intent.putExtra("Scorecards", bean.getScorecards());
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(NewGameFirstActivity.class));
        } else if (id == R.id.btn_share) {//分享
            if (bean != null) {
                if (bean.getShare() != null) {
                    ShareSDKUtil.showShare(this, bean.getShare().getTitle(), bean.getShare().getSummary(), bean.getShare().getImage(), bean.getShare().getUrl());
                } else {
                    ToastUtil.show(R.string.tips_no_share);
                }
            }
        }
    }

    public void onFailed(String tag, int type, BaseResponse response) {
        lv_body.stopRefresh();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only a 400 response can open the password window. Both password errors clear the four
        // entry slots and redraw them before showing the window, and incorrect_password also
        // toasts the server's tips. Other 400 errors only set the error status, and only when no
        // bean is held.
        if (type == HttpURLConnection.HTTP_BAD_REQUEST) {
            lv_body.stopRefresh();
            if (bean == null) {
                load_view.setStatus(LoadView.Status.data_error);
            }
            if (response instanceof BaseResponse) {
                if (response.error != null && response.error.equals("lack_of_password")) {
                    GamblingPassWordWindows.password = new int[]{-1, -1, -1, -1};
                    passWordWindows.refreshPassView();
                    passWordWindows.show();
                    passWordWindows.setTips("请输入赛事密码");// 待修改
                } else if (response.error != null && response.error.equals("incorrect_password")) {
                    GamblingPassWordWindows.password = new int[]{-1, -1, -1, -1};
                    passWordWindows.refreshPassView();
                    passWordWindows.show();
                    passWordWindows.setTips("请输入赛事密码");// 待修改
                    cn.master.util.utils.ToastUtil.show(this, response.tips);
                }
            }
        } else if (response == null) {
            cn.master.util.utils.ToastUtil.show(this, R.string.network_suck_please_try_again);
            if (bean == null) {
                load_view.setStatus(LoadView.Status.network_error);
            }
        } else if (response instanceof BaseResponse) {
            cn.master.util.utils.ToastUtil.show(this, response.tips);
            if (bean == null) {
                load_view.setStatus(LoadView.Status.data_error);
            }
        }

        lv_body.stopRefresh();
    }

    public void onSucceed(String tag, boolean isCache, Object result) {
        lv_body.stopRefresh();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LastUpdateTimeUtil.getInstance(this).saveTime(AppConstant.LastUpdateTimeKey.BETTING_TOURNAMENTS.toString(), System.currentTimeMillis());
        // A cached result is ignored once a bean is already held, though the update time above is
        // still saved. Every call in this class passes false.
        if (isCache && bean != null) {
            return;
        }
        // The result may be null, for example when the response has no data. That gives the
        // not_data status and leaves the list and buttons untouched.
        bean = (GamblingIndividualBean) result;
        if (bean != null) {
            load_view.setStatus(LoadView.Status.successed);
            adapter.setBean(bean);
            lv_body.setVisibility(View.VISIBLE);
            if (bean.getShare() != null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            }
            // Only the tournament owner sees the new-game button.
            if (!bean.is_owner()) {
                btn_addRoom.setVisibility(View.GONE);
            } else {
                btn_addRoom.setVisibility(View.VISIBLE);
            }
        } else {
            load_view.setStatus(LoadView.Status.not_data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ScoringActivity.class)) {
            if (resultCode == RESULT_OK) {//返回
                // RESULT_OK without data means nothing was scored, so the tournament is refetched
                // behind a progress dialog. Otherwise the returned "result" extra is applied as if
                // it were a fresh response.
                if (data == null) {//没有计分
                    dialog = DialogUtil.createProgressDialog(this);
                    dialog.show();
                    onRefresh();
                } else {
                    Bundle bundle = data.getExtras();
                    Object result = bundle.getSerializable("result");
                    onSucceed(TAG_REFRESH, false, result);
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {//登录界面
            // A successful login retries the request; any other result shows the login dialog
            // again.
            if (resultCode == RESULT_OK) {//重新请求
                onRefresh();
            } else {
                DialogUtil.resetLoginDialog(this, true);
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(NewGameFirstActivity.class)) {
            if (resultCode == RESULT_OK) {
                // 进入对局详情页
                Intent intent1 = new Intent(this, GamesDetailsActivity.class);
                // Passes on the extras that NewGameFirstActivity returned, so the games-details
                // screen opens on the game just created.
                intent1.putExtras(data);
                startActivityForResult(intent1, RequestCodeUtil.getInstance().obtainRequestCode(GamesDetailsActivity.class));
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(GamesDetailsActivity.class)) {
            if (resultCode == RESULT_OK) {
                isRefresh = data.getBooleanExtra("result", false);
                if (isRefresh) {
                    dialog = DialogUtil.createProgressDialog(this);
                    dialog.show();
                    onRefresh();
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(EditMatchNameActivity.class)) {
            if (resultCode == RESULT_OK) {
                // The new name is applied in place and the list redrawn, without a refetch.
                bean.getTournament().setName(data.getStringExtra("name"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecoredclick() {
        Intent intent = new Intent(this, ScoringActivity.class);
        intent.putExtra("gamblingIndividualBean", bean);
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ScoringActivity.class));
    }

    public void onNeedLogin(String tag) {
        // Drops any pending progress dialog before prompting for login; the login screen's result
        // is handled in onActivityResult.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    public void onRefresh() {
        // When launched with a bean, uuid is not in the intent, so it is taken from the held
        // tournament. This lets pull-to-refresh and retries work in both launch modes.
        if (uuid == null) {
            uuid = bean.getTournament().getUuid();
        }
        // Tagged with this activity so onStop can cancel it. The request sends user id, token,
        // uuid, any entered password and the device language.
        OkGo.<BaseResponse<GamblingIndividualBean>>get(NetworkConstant.API_URL + "/v10/betting/tournaments.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .params("password", password)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamblingIndividualBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamblingIndividualBean>> response) {
                        // The data may be null, which onSucceed turns into the not_data status.
                        GamblingIndividualDetailsAcitvity.this.onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamblingIndividualDetailsAcitvity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // The response's own code is passed as the failure type, which is what
                        // lets onFailed pick out 400.
                        GamblingIndividualDetailsAcitvity.this.onFailed(TAG_REFRESH, response.code, response);
                    }

                    @Override
                    public void onError(int code, String tips) {
                        lv_body.stopRefresh();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (bean == null) {
                            load_view.setStatus(LoadView.Status.data_error);
                        }
                        // A 400 here opens the password window with the server's tips as its
                        // prompt. Other codes toast the tips, or a generic server-error string
                        // when the tips are empty.
                        if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                            GamblingPassWordWindows.password = new int[]{-1, -1, -1, -1};
                            passWordWindows.refreshPassView();
                            passWordWindows.show();
                            passWordWindows.setTips(tips);
                        } else {
                            if (TextUtils.isEmpty(tips)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(tips);
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onStop() {
        // Cancels any request tagged in onRefresh, so no callback updates this screen after it
        // stops. This also cancels a fetch still in flight when a child screen opens.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "个人_赛事详情";
    }
}
