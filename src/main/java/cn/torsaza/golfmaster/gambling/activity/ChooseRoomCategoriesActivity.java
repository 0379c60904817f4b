/*
 * Lets the user pick a room category for a hall and then go on to room setup. The hall uuid
 * arrives as the "hall_uuid" extra. obtainList fetches the category groups for it on every onStart
 * and on each pull-to-refresh. onSucceed hands the groups to the pinned-header list adapter, and
 * onFailed turns errors into a toast and a LoadView status. Tapping a category records it in the
 * adapter and enables the enter button, which opens a PassWordWindows popup for a logged-in user
 * or the login screen otherwise. Skipping the password or entering one both start
 * RoomSettingActivity, and a RESULT_OK from it finishes this screen; requests are tagged with the
 * activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.RoomCategoriesAdatper;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty.CategoriesBean;
import cn.torsaza.golfmaster.gambling.view.PassWordWindows;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseRoomCategoriesActivity extends StatActivity implements IXListViewListener, RefreshTimeListener {

    /**
     * Extra keys put on the intent for RoomSettingActivity: PASS carries the typed password and
     * CATEGORY the chosen category's key.
     */
    public static final String PASS = "pass";
    public static final String CATEGORY = "category";
    /**
     * Hall uuid read from the "hall_uuid" extra; it is sent as a query parameter and forwarded
     * unchanged to RoomSettingActivity.
     */
    private String uuid;
    private PinnedHeaderXListView lv_body;
    private RoomCategoriesAdatper adapter;
    private LoadView loadView;
    /**
     * The only tag obtainList passes to onSucceed and onFailed; onSucceed ignores any other tag
     * apart from the LoadView status.
     */
    private static final String TAG_REFRESH = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_choose_room_category_activity);
        setTitle(getString(R.string.btn_gambling_room_create));
        // initView must run first because initData attaches the adapter to lv_body, which initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        lv_body = (PinnedHeaderXListView) findViewById(R.id.lv_body);
        // Paging is off, so onLoadMore is never needed and stays empty; only pull-to-refresh
        // reloads.
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setRefreshTimeListener(this);
        lv_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only CategoriesBean rows can be chosen; taps on any other item type returned by
                // the adapter are ignored.
                if (parent.getAdapter().getItem(position) instanceof GameCategoryEntty.CategoriesBean) {
                    adapter.setChooseBean((GameCategoryEntty.CategoriesBean) parent.getAdapter().getItem
                            (position));
                    adapter.notifyDataSetChanged();
                    // Enter is enabled only after a category is chosen, so the enter handlers can
                    // read adapter.getChooseBean().
                    findViewById(R.id.btn_enter).setEnabled(true);
                }
            }
        });
        lv_body.setHoleHeader(false);
        loadView = (LoadView) findViewById(R.id.loadview);
    }

    private void initData() {
        uuid = getIntent().getStringExtra("hall_uuid");
        adapter = new RoomCategoriesAdatper();
        lv_body.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded on every start, which includes coming back from the login or
        // room-setting screens.
        obtainList();
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // A user who is not logged in is sent to the login screen instead of the password
                // popup.
                if (MyInfoModel.getInstance().isLogin()) {
                    MobclickAgent.onEvent(this, "guess_newRoom_next");
                    //友盟添加赛事类型统计
                    MobclickAgent.onEvent(this, "guess_select_type");
                    // Both popup callbacks build the same RoomSettingActivity intent; only the
                    // password path adds the PASS extra.
                    final PassWordWindows windows = new PassWordWindows(this, v, 0);
                    windows.setOnSkipClickListener(new PassWordWindows.OnSkipClickListener() {
                        @Override
                        public void onSkipClick() {

                            CategoriesBean tmp = adapter.getChooseBean();
                            //友盟事件统计
                            MobclickAgent.onEvent(ChooseRoomCategoriesActivity.this,
                                    "guess_skip_password");
                            Map<String, String> val = new HashMap<String, String>();
                            // 参数为Map
                            val.put("password", "false");

                            MobclickAgent.onEvent(ChooseRoomCategoriesActivity.this,
                                    "guess_newRoom_setPassword", val);
                            Intent intent = new Intent(ChooseRoomCategoriesActivity.this,
                                    RoomSettingActivity.class);
                            intent.putExtra("hall_uuid", uuid);
                            intent.putExtra(CATEGORY, adapter.getChooseBean().getKey());
                            // onActivityResult recognises the reply by asking RequestCodeUtil
                            // again for RoomSettingActivity's code, so both calls must yield the
                            // same value.
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode
                                    (RoomSettingActivity.class));
                        }
                    });
                    windows.setOnPassReturnListener(new PassWordWindows.OnPassReturnListener() {
                        @Override
                        public void onReturn(PassWordWindows windows, String pass) {
                            CategoriesBean tmp = adapter.getChooseBean();
                            //添加密码的友盟事件统计
                            MobclickAgent.onEvent(ChooseRoomCategoriesActivity.this,
                                    "guess_add_password");
                            Map<String, String> val = new HashMap<String, String>();
                            // 参数为Map
                            val.put("password", "true");
                            MobclickAgent.onEvent(ChooseRoomCategoriesActivity.this,
                                    "guess_newRoom_setPassword", val);
                            Intent intent = new Intent(ChooseRoomCategoriesActivity.this,
                                    RoomSettingActivity.class);
                            intent.putExtra(CATEGORY, adapter.getChooseBean().getKey());
                            intent.putExtra(PASS, pass);
                            intent.putExtra("hall_uuid", uuid);
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode
                                    (RoomSettingActivity.class));
                            windows.close();
                        }
                    });
                    windows.show();

                } else {
                    // The login result is not handled in onActivityResult; the list reloads
                    // through onStart on return.
                    Intent intent = new Intent(this, LoginPassActivity.class);
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode
                            (LoginPassActivity.class.getName()));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    public void onSucceed(String mTag, boolean isCache, Object result) {
        // The success status is set before the tag is checked, so it applies to any tag.
        loadView.setStatus(LoadView.Status.successed);
        switch (mTag) {
            case TAG_REFRESH:
                ArrayList<GameCategoryEntty> lists = (ArrayList<GameCategoryEntty>) result;
                adapter.setSections(lists);
                adapter.notifyDataSetChanged();
                lv_body.setVisibility(View.VISIBLE);
                // Stores the current time so that onRefreshTime can show when the list was last
                // loaded successfully.
                saveLastUpdateTime();
                lv_body.stopRefresh();
                break;
        }
    }

    /**
     * Handles three cases: a null message means no reply (network error status), a non-empty
     * message is the server's own text (status left as it was), and an empty message means a
     * server error with no text (data error status).
     */
    public void onFailed(String mTag, int errorCode, String errMessage) {
        lv_body.stopRefresh();
        //没有返回信息
        if (errMessage == null) {
            ToastUtil.show(this, R.string.network_suck_please_try_again);
            loadView.setStatus(LoadView.Status.network_error);
        } else {
            //服务器错误返回信息
            if (!TextUtils.isEmpty(errMessage)) {
                ToastUtil.show(this, errMessage);
            } else {
                //服务器错误无返回信息
                ToastUtil.show(this, R.string.tip_data_error);
                loadView.setStatus(LoadView.Status.data_error);
            }
        }
    }

    private void obtainList() {
        // GET request with the hall uuid and the device language code; it is tagged with this
        // activity so onStop can cancel it.
        OkGo.<BaseResponse<List<GameCategoryEntty>>>get(NetworkConstant.API_URL + "/v11/tournament/calculate_rules/index")
                .tag(this)
                .params("hall_uuid", uuid)
                .params("language", (getApplicationContext().getResources().getConfiguration()
                        .locale.getLanguage()))
                .execute(new JsonCallback<BaseResponse<List<GameCategoryEntty>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<GameCategoryEntty>>> response) {
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        // On a login demand the list is hidden and the login dialog shown, and the
                        // LoadView status is left unchanged.
                        lv_body.setVisibility(View.INVISIBLE);
                        DialogUtil.resetLoginDialog(ChooseRoomCategoriesActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The outer class is named explicitly because the anonymous JsonCallback
                        // has its own onError scope.
                        ChooseRoomCategoriesActivity.this.onFailed(TAG_REFRESH, code, message);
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
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(RoomSettingActivity
                .class)) {
            // Only a RESULT_OK from room setup closes this screen; a cancel leaves the user here
            // to choose again.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onRefreshTime(TextView tv) {
        // Reads the stored time under the FINISHED_MATCH key; 0 is returned when nothing has been
        // saved yet, and TimeUtil formats whichever value comes back.
        long lasTimeLong = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME
                .toString(), Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH
                .toString(), 0);
        tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(this, lasTimeLong));
    }

    private void saveLastUpdateTime() {
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstant.LastUpdateTimeKey
                .LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        // apply() updates the preference in memory at once and writes it to disk in the
        // background.
        sharedPreferences.edit().putLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH.toString(), System
                .currentTimeMillis()).apply();
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, so no callback touches the views after
        // the screen stops.
        OkGo.getInstance().
                cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "竞猜_房间类型";
    }
}
