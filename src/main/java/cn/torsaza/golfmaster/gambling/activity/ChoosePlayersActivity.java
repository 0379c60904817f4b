/*
 * Lets the user pick one scorecard player for a guessing room and camp, then registers that pick
 * with the server. The room uuid and camp come from the intent. Every onStart and every
 * pull-to-refresh fetches the player groups through obtainList, whose results go to onSucceed or
 * onFailed to update the adapter, the load view and the refresh state. A player picked in the
 * search screen comes back through onActivityResult and waits in choosedPlayer until the next list
 * arrives, when it is selected and scrolled to. The enter button posts the adapter's chosen player
 * and, on success, closes the screen with RESULT_OK.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.ChoosePlayerAdapter;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.RefreshExpandableListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

public class ChoosePlayersActivity extends StatActivity implements IXListViewListener, RefreshTimeListener {
    public static final String PLAYER = "player";
    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_CHOOSE = "choose";
    private TextView btn_search;
    private Button btn_enter;
    private RefreshExpandableListView lv_body;
    private ChoosePlayerAdapter adapter;
    private String uuid;
    /**
     * Camp sent with the pick; -1 when the intent carries none.
     */
    private int camp = -1;
    /**
     * Progress dialog for the enter request; it is only created when enter is pressed, so it can
     * be null in the failure paths, which check for that.
     */
    private Dialog dialog;
    /**
     * Player returned from search, waiting for the next list load to select it; cleared once
     * applied.
     */
    private ChoosePlayerBean.PlayersBean.PlayerBean choosedPlayer;
    private LoadView loadView;
    /**
     * Used to run the scroll after the current main-thread work, once the adapter change has been
     * applied.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_choose_players_activity);
        setTitle(getString(R.string.title_choose_player));
        initView();
        initData();
    }

    private void initView() {
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        lv_body = (RefreshExpandableListView) findViewById(R.id.lv_body);
        // Only pull-to-refresh is used; load-more stays off, which is why onLoadMore is empty.
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setRefreshTimeListener(this);
        lv_body.setSelected(true);
        lv_body.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                // The second group header hosts the search button; forward the click to it
                if (position == 1) {
                    View searchBtn = view.findViewById(R.id.btn_search);
                    if (searchBtn != null) {
                        searchBtn.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        loadView = (LoadView) findViewById(R.id.loadview);
    }

    /***
     * 滚动到指定项（准确地说是顶部位置）
     *
     * @param pos
     */
    private void setListViewPos(int pos) {
        // Checking, selecting and smooth scrolling are all applied to the same position, so the
        // row is highlighted and brought into view.
        lv_body.requestFocus();
        lv_body.setItemChecked(pos, true);
        lv_body.setSelection(pos);
        lv_body.smoothScrollToPosition(pos);
    }


    private void initData() {
        uuid = getIntent().getStringExtra("uuid");
        camp = getIntent().getIntExtra("camp", -1);
        // The adapter is given the list view and the enter button, and later supplies the chosen
        // player through getChooseBean.
        adapter = new ChoosePlayerAdapter(this, lv_body, btn_enter);
        lv_body.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is fetched on every start, so returning to this screen reloads it.
        obtainList();
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            Intent intent = new Intent(this, SearchPlayerActivity.class);
            intent.putExtra("room_uuid", uuid);
            MobclickAgent.onEvent(this, "guess_search_player");
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SearchPlayerActivity.class));
        } else if (id == R.id.btn_enter) {
            MobclickAgent.onEvent(this, "guess_selectPlayer_sure");
            // The scorecard uuid is read from the adapter's current choice, so a player must be
            // chosen before enter is pressed.
            OkGo.<BaseResponse<RoomBean>>post(NetworkConstant.API_URL + "/v11/tournament/participate_users/create")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("room_uuid", uuid)
                    .params("scorecard_uuid", adapter.getChooseBean().getUuid())
                    .params("camp", camp)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token",MyInfoModel.getInstance().getToken())
                    .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                    .execute(new JsonCallback<BaseResponse<RoomBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<RoomBean>> response) {
                            onSucceed(TAG_CHOOSE, false, response.body().data);
                        }

                        @Override
                        public void onNeedLogin() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // When login has expired, the list is hidden before the login prompt
                            // appears.
                            lv_body.setVisibility(View.INVISIBLE);
                            DialogUtil.resetLoginDialog(ChoosePlayersActivity.this,true);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(msg);
                            }
                            if (LoadView.Status.successed != loadView.getStatus()) {
                                loadView.setStatus(LoadView.Status.network_error);
                            }
                        }
                    });
            // The dialog is assigned right after the request is queued; the callbacks run later on
            // the main thread, so they see it.
            dialog = DialogUtil.createProgressDialog(this);
            dialog.show();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Handles both the list load (TAG_REFRESH) and the pick (TAG_CHOOSE); the cache flag is not
     * read.
     */
    public void onSucceed(String tag, boolean cache, Object object) {
        loadView.setStatus(LoadView.Status.successed);
        switch (tag) {
            case TAG_REFRESH:
                adapter.setChoosePlayerBean((ChoosePlayerBean) object);
                if (choosedPlayer != null) {
                    adapter.setChooseBean(choosedPlayer);
                    // Posted so the scroll uses the position computed after setChooseBean;
                    // choosedPlayer is then cleared so later refreshes do not select it again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setListViewPos(adapter.getSelection());
                        }
                    });
                    choosedPlayer = null;
                }
                adapter.notifyDataSetChanged();
                lv_body.setVisibility(View.VISIBLE);
                // Records the refresh time that onRefreshTime shows, then ends the pull-to-refresh
                // animation.
                saveLastUpdateTime();
                lv_body.stopRefresh();
                break;
            case TAG_CHOOSE:
                // Only the enter request leads here, and it always creates this dialog first.
                dialog.dismiss();
                ChoosePlayersActivity.this.setResult(RESULT_OK);
                ChoosePlayersActivity.this.finish();
                break;
        }
    }

    /**
     * order is not read. A null msg counts as a network failure and shows the network error view;
     * a non-empty msg is only toasted and leaves the current view; an empty string counts as bad
     * data and shows the data error view.
     */
    public void onFailed(String tag, int order, String msg) {
        lv_body.stopRefresh();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (msg == null) {
            cn.master.util.utils.ToastUtil.show(ChoosePlayersActivity.this, R.string.network_suck_please_try_again);
            loadView.setStatus(LoadView.Status.network_error);
        } else if (!TextUtils.isEmpty(msg)) {
            cn.master.util.utils.ToastUtil.show(ChoosePlayersActivity.this, msg);
        } else {
            cn.master.util.utils.ToastUtil.show(ChoosePlayersActivity.this, R.string.tip_data_error);
            loadView.setStatus(LoadView.Status.data_error);
        }
    }

    private void obtainList() {
        // Fetches the room's scorecards with only the room uuid and language, without the user id
        // or token.
        OkGo.<BaseResponse<ChoosePlayerBean>>get(NetworkConstant.API_URL + "/v11/tournament/scorecards/index")
                .tag(this)
                .params("room_uuid", uuid)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ChoosePlayerBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ChoosePlayerBean>> response) {
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        lv_body.setVisibility(View.INVISIBLE);
                        DialogUtil.resetLoginDialog(ChoosePlayersActivity.this,true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ChoosePlayersActivity.this.onFailed(TAG_REFRESH, code, msg);
                    }
                });
    }


    @Override
    public void onRefresh() {
        obtainList();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(SearchPlayerActivity.class) && resultCode == RESULT_OK) {
            // Kept until the list arrives; onSucceed applies it.
            choosedPlayer = data.getParcelableExtra(PLAYER);
            obtainList();
        }
    }


    @Override
    public void onRefreshTime(TextView textView) {
        // Shows the time stored by saveLastUpdateTime, reading 0 when nothing has been saved yet.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(this,
                getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH.toString(), 0)));
    }

    private void saveLastUpdateTime() {
        getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), MODE_PRIVATE)
                .edit()
                .putLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH.toString(), System.currentTimeMillis())
                .apply();
    }

    @Override
    public String getPageName() {
        return "竞猜_球员列表";
    }

    @Override
    protected void onStop() {
        // Drops pending requests tagged with this activity, so their callbacks do not update views
        // after the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
