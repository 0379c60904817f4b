/*
 * Shows the users of the room whose uuid arrives in the intent's "uuid" extra, fetched from the
 * mass_table_rooms_users endpoint on every resume, on pull-to-refresh and on retry. onRefresh
 * sends the room, the current user, the token and the device language; a successful reply goes to
 * onSucceed, which keeps the bean, sets the LoadView status, the title and the share button, and
 * hands the bean to the adapter. The LoadView status listener decides whether the list is visible.
 * Requests are tagged with the activity and cancelled in onStop, and a successful return from the
 * login screen triggers another refresh.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.MassTableRoomsUsersAdapter;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsUsers;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class JoinedPlayerListActivity extends StatActivity implements IXListViewListener {
    public static final String TAG = JoinedPlayerListActivity.class.getCanonicalName();
    /**
     * These tags route results in onSucceed and onNeedLogin. Only TAG_REFRESH is passed anywhere
     * in this class, so the load-more branches do nothing.
     */
    private final String TAG_REFRESH = "refresh";
    private final String TAG_LOADMORE = "loadMore";

    private PinnedHeaderXListView listView;
    private LoadView loadView;

    private MassTableRoomsUsersAdapter adapter;

    private String uuid;
    /**
     * This holds the last non-null response. It stays null until a refresh succeeds, and the share
     * click reads it.
     */
    private MassTableRoomsUsers bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gambling_big_table_joined);
        initView();
        initData();
    }

    private void initView() {
        listView = (PinnedHeaderXListView) findViewById(R.id.list_view);
        // Load-more is switched off here, and onLoadMore is left empty to match.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView mTextView) {
                // The time shown is read under TAG, where onSucceed saves it.
                mTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(JoinedPlayerListActivity.this, LastUpdateTimeUtil.getInstance(JoinedPlayerListActivity.this).obtainTime(TAG)));
            }
        });

        listView.setXListViewListener(this);

        loadView = (LoadView) findViewById(R.id.load_view);
        // The retry button switches the LoadView back to loading and fetches again.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The list is shown only in the successed state. Every other state hides it, so the
        // LoadView's own loading, empty or error display is what the user sees.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status newStatus) {
                switch (newStatus) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case not_data:
                        listView.setVisibility(View.GONE);
                        break;
                    default:
                        listView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initData() {
        uuid = getIntent().getStringExtra("uuid");
        adapter = new MassTableRoomsUsersAdapter();
        listView.setAdapter(adapter);
        // This only sets the loading state. The first request is sent from onResume, which runs
        // after onCreate.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, returning from any other screen reloads the
        // room.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_share:
                // This reads bean without a null check. onSucceed makes the share button visible
                // only after a bean arrives whose share has a URL.
                initShareData(bean.getShare());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 显示分享面板
     */
    private void initShareData(Share share) {
        ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
    }

    @Override
    public void onRefresh() {
        // Tagging the request with this activity lets onStop cancel it.
        OkGo.<BaseResponse<MassTableRoomsUsers>>get(NetworkConstant.API_URL + "/v11/tournament/mass_table_rooms_users")
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params("room_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<MassTableRoomsUsers>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<MassTableRoomsUsers>> response) {
                        // isCache is always false on this path, so the cache early return in
                        // onSucceed is not taken here.
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        JoinedPlayerListActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // A 403 opens the client version dialog with the server's message. Any
                        // other error shows the server's message, or a generic text when that
                        // message is empty.
                        if (errorCode == 403) {
                            DialogUtil.clientVersionDialog(JoinedPlayerListActivity.this, message);
                        } else if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // Content that has already loaded stays on screen; the error view replaces
                        // the list only when no load has succeeded yet.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish stops the refresh indicator after both success and error.
                        listView.stopRefresh();
                    }

                });
    }

    public void onSucceed(String methodTag, boolean isCache, Object data) {
        switch (methodTag) {
            case TAG_REFRESH:
                // A null payload shows the empty state and returns early. bean keeps its earlier
                // value, and the refresh time is not saved.
                if (data == null) {
                    loadView.setStatus(LoadView.Status.not_data);
                    return;
                }
                bean = (MassTableRoomsUsers) data;
                loadView.setStatus(LoadView.Status.successed);
                listView.stopRefresh();
                // The refresh time is saved under TAG, which is where the RefreshTimeListener
                // reads it.
                LastUpdateTimeUtil.getInstance(JoinedPlayerListActivity.this).saveTime(TAG, System.currentTimeMillis());
                // When a cached result arrives and the adapter already has sections, the rows
                // currently shown are kept, and the title and share button are not changed.
                if (isCache && adapter.getSectionCount() > 0) {
                    return;
                }
                // INVISIBLE hides the share button but keeps its space in the layout, so the
                // header layout does not shift.
                if (bean.getShare() != null && bean.getShare().getUrl() != null) {
                    findViewById(R.id.ibtn_share).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ibtn_share).setVisibility(View.INVISIBLE);
                }
                setTitle(bean.getTitle());
                adapter.setBean(bean);
                adapter.notifyDataSetChanged();
                break;
            case TAG_LOADMORE:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh follows only when the login screen, matched by the request code
        // RequestCodeUtil assigns to its class, returns RESULT_OK.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)
                && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * This stops the indicator that matches the tag, then shows the login dialog.
     */
    public void onNeedLogin(String methodTag) {
        if (TAG_REFRESH.equals(methodTag)) {
            listView.stopRefresh();
        } else if (TAG_LOADMORE.equals(methodTag)) {
            listView.stopLoadMore();
        }
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onStop() {
        // Requests still in flight that are tagged with this activity are cancelled before the
        // activity stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "竞猜_大盘_参加列表";
    }
}
