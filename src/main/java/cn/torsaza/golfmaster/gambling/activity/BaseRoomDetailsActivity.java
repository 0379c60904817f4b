package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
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
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * What the two room screens share (竞猜房间详情 and 群战房间详情): the room loaded into the list on
 * every return, its share, the room's group chat, and the way to its settlement once the room is
 * settled. Opened with the room uuid in "uuid", or a "uuid" query parameter on the data uri. B is
 * the room as the screen reads it.
 */
public abstract class BaseRoomDetailsActivity<B> extends StatActivity implements IXListViewListener {

    public static final String INTENT_UUID = "uuid";

    protected String uuid;
    protected B bean;
    private Share share;

    protected PinnedHeaderXListView lv_body;
    private LoadView loadView;
    /**
     * The chat is joined once, after the first load of a room that has a chat group.
     */
    private boolean chatJoined;

    protected abstract int getLayoutId();

    protected abstract ListAdapter createAdapter();

    /** Shows the loaded room: its adapter, then {@link #show(String, Share, boolean, String)}. */
    protected abstract void show(B bean);

    /** The settlement button of a settled room. */
    protected abstract void openSettlement();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The chat helper is set up before any load can reach RoomChat.join and before onDestroy
        // may log out.
        DemoHelper.getInstance().init(this);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // A "uuid" query parameter on the data uri wins over the extra, and it goes through
        // StringUtil.decode(…, 8) first.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        }
        initView();
        // The loading state stays until the first answer. The load itself starts in onResume.
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initView() {
        lv_body = (PinnedHeaderXListView) findViewById(R.id.lv_body);
        // Load-more is off, which is why onLoadMore is empty.
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView tv) {
                tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(BaseRoomDetailsActivity.this, LastUpdateTimeUtil.getInstance(BaseRoomDetailsActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.GAMBLING_DETAILS.toString())));
            }
        });
        lv_body.setAdapter(createAdapter());
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button shows loading again and sends the same request as a pull to
                // refresh.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到房间都重新加载, so the scores and the state are current
        onRefresh();
    }

    /** The room request; the screen executes it with a {@link RoomCallback} of its room type. */
    protected <T> GetRequest<T> roomRequest() {
        // Tagged with this screen so onStop can cancel it with cancelTag.
        return OkGo.<T>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/show")
                .tag(this)
                .params("room_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Shows the room's title, its share button, the settlement button of a settled room, and joins
     * the room's chat.
     */
    protected void show(String roomName, Share share, boolean calculated, String chatGroup) {
        this.share = share;
        setTitle(roomName);
        // INVISIBLE keeps the share button's space in the layout, while GONE frees the settlement
        // button's space.
        findViewById(R.id.btn_share).setVisibility(share != null ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn_settlement).setVisibility(calculated ? View.VISIBLE : View.GONE);
        // The flag is set before the asynchronous join, so later refreshes never join again, even
        // if this join fails.
        if (!chatJoined && !TextUtils.isEmpty(chatGroup)) {
            chatJoined = true;
            RoomChat.join(this, R.id.layout_fragment, chatGroup);
        }
    }

    /** The answer to {@link #roomRequest()}; a screen makes it with its own room type, which reads the JSON. */
    protected class RoomCallback<T extends BaseResponse<B>> extends JsonCallback<T> {
        @Override
        public void onSuccess(Response<T> response) {
            // A cached answer is shown only while no room is on screen. An answer from the network
            // always replaces the room.
            if (response.isFromCache() && bean != null) {
                return;
            }
            // bean takes the answer's data even when it is null, so later clicks see no room.
            bean = response.body().data;
            if (bean == null) {
                loadView.setStatus(LoadView.Status.not_data);
                return;
            }
            loadView.setStatus(LoadView.Status.successed);
            show(bean);
        }

        @Override
        public void onNeedLogin() {
            DialogUtil.resetLoginDialog(BaseRoomDetailsActivity.this, true);
        }

        @Override
        public void onError(int code, String msg) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.show(R.string.servererrortips);
            } else {
                ToastUtil.show(msg);
            }
            // An error leaves a room that is already shown on screen. Only a screen that has no
            // room yet switches to the network error state.
            if (LoadView.Status.successed != loadView.getStatus()) {
                loadView.setStatus(LoadView.Status.network_error);
            }
        }

        @Override
        public void onFinish() {
            lv_body.stopRefresh();
            // The refresh time is saved after every request, failed ones too.
            LastUpdateTimeUtil.getInstance(BaseRoomDetailsActivity.this).saveTime(AppConstant.LastUpdateTimeKey.GAMBLING_DETAILS.toString(), System.currentTimeMillis());
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share:
                // Sharing needs both a loaded room and a share from it.
                if (bean != null && share != null) {
                    ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
                } else {
                    ToastUtil.show(R.string.tips_no_share);
                }
                break;
            case R.id.btn_settlement:
                openSettlement();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful sign-in from LoginPassActivity reloads the room.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this screen, the chat account request included.
        // onResume loads again on return.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatJoined) {
            // Logs out of the chat only if this screen joined a room's chat.
            DemoHelper.getInstance().logout(false, null);
        }
    }
}
