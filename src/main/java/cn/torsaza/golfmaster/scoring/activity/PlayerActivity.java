/*
 * Lets the user pick which friends play in one scoring group, identified by the group_uuid intent
 * extra. onRefresh fetches the group's friend list and hands it to PlayerAdapter. Tapping a child
 * row sends an add or a remove request, depending on the player's selected flag, and each
 * successful change calls onRefresh again so the list matches the server. The entry rows (typing a
 * player, WeChat scan, room number) open sub-activities with this activity's extras, and a created
 * player or a completed login also triggers a reload. Every request is tagged with the activity so
 * that onStop can cancel it, and onRestart restarts a load that was interrupted.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.PlayerAdapter;
import cn.torsaza.golfmaster.scoring.bean.AddPlayer;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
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

/**
 * 选择球员
 */
public class PlayerActivity extends StatActivity implements RefreshTimeListener, IXListViewListener {

    /**
     * 分组ID
     */
    public static final String INTENT_GROUP_UUID = "group_uuid";

    /**
     * Shared by add, remove and refresh. Add and remove create and show it; it is dismissed in
     * their error or login paths, or in the onFinish of the refresh that their success starts.
     */
    private Dialog loadingDialog;
    private LoadView loadView;
    private RefreshExpandableListView listView;
    private PlayerAdapter adapter;
    /**
     * Last friend list shown. Besides feeding the adapter, a non-null value tells onRefresh to
     * ignore later cached responses.
     */
    private AddPlayer mAddPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring_player);
        initView();
        // Loads at once. initView has already set the load view to loading, so the list and the
        // submit button stay hidden until the response arrives.
        onRefresh();
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        // Pull-to-refresh only; onLoadMore stays empty because the whole list comes in one
        // request.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only Player children start a request. Any other child the adapter returns is
                // ignored, but the click is still consumed by returning true.
                Object object = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                if (object instanceof Player) {
                    Player player = (Player) object;
                    // The selected flag decides the direction: a selected player is removed,
                    // otherwise the player's uuid is added. No local flag is flipped here; the new
                    // state comes from the refresh after the server replies.
                    if (player.isSelected()) {
                        removePlayer(player);
                    } else {
                        addPlayers(player.getUuid());
                    }
                }
                return true;
            }
        });
        adapter = new PlayerAdapter(this, listView);
        listView.setAdapter(adapter);

        loadView = findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On retry, loading is set first so the status listener hides the list and the
                // submit button during the new request.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // successed shows the list and the button, and loading hides both behind the load
                // view. Any other state, such as not_data or network_error set by onRefresh, hides
                // the load view itself and shows the list, with submit still hidden.
                switch (status) {
                    case successed:
                        findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case loading:
                        findViewById(R.id.btn_submit).setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                    default:
                        findViewById(R.id.btn_submit).setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public String getPageName() {
        return "球员列表";
    }

    @Override
    public void onClick(View v) {
        // super sees every click before the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Submit only leaves the screen, because each addition or removal was already sent
                // to the server when its row was tapped.
                onBackPressed();
                break;
            }
            case R.id.layout_input: {//输入球员
                Intent intent = new Intent(this, CreatePlayerActivity.class);
                // Copies all of this activity's extras, group_uuid included, so the sub-screen
                // works on the same group.
                intent.putExtras(getIntent());
                // The request code comes from RequestCodeUtil keyed by class, and onActivityResult
                // asks again with the same class to recognise the result.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class));
                break;
            }
            case R.id.layout_wechat_scan: {//微信扫码

                Intent intent = new Intent(this, WechatScanActivity.class);
                intent.putExtras(getIntent());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(WechatScanActivity.class));
                break;
            }
            case R.id.layout_room: {//房间号建赛
                Intent intent = new Intent(this, RoomNumberActivity.class);
                intent.putExtras(getIntent());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(RoomNumberActivity.class));
                break;
            }

        }
    }

    /**
     * 添加球员
     */
    private void addPlayers(String friend_user_uuid) {
        // The progress dialog stays up through the follow-up refresh on success.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        // PUT with the current user's id and token, the group from the intent and the tapped
        // friend's uuid. The response body is not read; only success or failure matters.
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/scoring/players/add_player.json").tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
                .params("friend_user_uuid", friend_user_uuid)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // Reloads instead of patching the adapter. On this path the refresh's
                        // onFinish is what dismisses loadingDialog.
                        onRefresh();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNeedLogin() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        DialogUtil.resetLoginDialog(PlayerActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // An empty server message falls back to the generic server error string.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 移除球员
     */
    private void removePlayer(Player player) {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        // DELETE with NO_CACHE and the same parameters as add, so no stored response is delivered
        // for this request.
        OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v10/scoring/players.json").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
                .params("friend_user_uuid", player.getUuid())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        onRefresh();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNeedLogin() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        DialogUtil.resetLoginDialog(PlayerActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create and a login result are handled. Results from the WeChat scan
        // and room number screens cause no reload here.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class)
                && resultCode == RESULT_OK) {//球员创建成功
            onRefresh();
        }
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {//登录成功
            if (resultCode == RESULT_OK) {
                onRefresh();
            } else {
                // Login not completed: resetLoginDialog is called again.
                DialogUtil.resetLoginDialog(this, true);
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancels every pending request tagged with this activity. This can leave loadView in
        // loading, which onRestart checks.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the list load again if it was cancelled by onStop before it finished.
        if (loadView.getStatus() == LoadView.Status.loading) {
            onRefresh();
        }
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Shows the time that the last finished refresh stored under this class name, formatted by
        // TimeUtil.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(this, LastUpdateTimeUtil.getInstance(this).obtainTime(PlayerActivity.class.getName())));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<AddPlayer>>get(NetworkConstant.API_URL + "/v10/scoring/players/friends.json").tag(this)
                .params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<AddPlayer>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AddPlayer>> response) {
                        // Cached data only fills an empty screen. For example, a cached reply that
                        // arrives first while mAddPlayer is null is shown, and a later network
                        // reply always replaces it. A cached reply that arrives after data is
                        // already shown is ignored.
                        if (!response.isFromCache() || mAddPlayer == null) {
                            mAddPlayer = response.body().data;
                            // A null or empty friends list shows not_data and leaves the adapter
                            // with its previous data.
                            if (mAddPlayer.getFriends() == null || mAddPlayer.getFriends().size() == 0) {
                                loadView.setStatus(LoadView.Status.not_data);
                            } else {
                                loadView.setStatus(LoadView.Status.successed);
                                adapter.setAddPlayer(mAddPlayer);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error. It is the common place to
                        // close the add or remove dialog, end the pull animation and record the
                        // refresh time, even when the request failed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(PlayerActivity.this).saveTime(PlayerActivity.class.getName(), System.currentTimeMillis());
                    }

                    @Override
                    public void onNeedLogin() {
                        // Leaves loadView unchanged; onActivityResult reloads after a successful
                        // login.
                        DialogUtil.resetLoginDialog(PlayerActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        // A list already shown stays when a later refresh fails; only a screen
                        // without content switches to the network error view.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }
}
