package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingMultiPlayerRoomDetailsAdapter;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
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

/**
 * 群战房间详情 (gang_fights): the room, the tournament it bets on, the players to be chosen with
 * the users behind each, the room's group chat, and the way to its settlement once the room is
 * settled. Opened with the room uuid in "uuid", or a "uuid" query parameter on the data uri.
 */
public class GamblingMultiPlayerRoomDetailsActivity extends StatActivity implements IXListViewListener,
        AdapterView.OnItemClickListener {

    public static final String INTENT_UUID = "uuid";

    private String uuid;
    private RoomBean bean;

    private PinnedHeaderXListView lv_body;
    private GamblingMultiPlayerRoomDetailsAdapter adapter;
    private LoadView loadView;
    /**
     * The chat is joined once, after the first load of a room that has a chat group.
     */
    private boolean chatJoined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_m_g_room_details_activity);
        DemoHelper.getInstance().init(this);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        }
        initView();
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initView() {
        lv_body = (PinnedHeaderXListView) findViewById(R.id.lv_body);
        lv_body.setPullLoadEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setOnItemClickListener(this);
        lv_body.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView tv) {
                tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(GamblingMultiPlayerRoomDetailsActivity.this, LastUpdateTimeUtil.getInstance(GamblingMultiPlayerRoomDetailsActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.GAMBLING_DETAILS.toString())));
            }
        });
        adapter = new GamblingMultiPlayerRoomDetailsAdapter();
        lv_body.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<RoomBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/show")
                .tag(this)
                .params("room_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<RoomBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<RoomBean>> response) {
                        if (response.isFromCache() && bean != null) {
                            return;
                        }
                        bean = response.body().data;
                        if (bean == null) {
                            loadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        loadView.setStatus(LoadView.Status.successed);
                        setTitle(bean.getRoom_name());
                        adapter.setBean(bean);
                        findViewById(R.id.btn_share).setVisibility(bean.getShare() != null ? View.VISIBLE : View.INVISIBLE);
                        findViewById(R.id.btn_settlement).setVisibility(RoomBean.ROUND_STATE_CALCULATED.equals(bean.getRoom_state()) ? View.VISIBLE : View.GONE);
                        if (!chatJoined && !TextUtils.isEmpty(bean.getEasemob_group_id())) {
                            chatJoined = true;
                            RoomChat.join(GamblingMultiPlayerRoomDetailsActivity.this, R.id.layout_fragment, bean.getEasemob_group_id());
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(GamblingMultiPlayerRoomDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        lv_body.stopRefresh();
                        LastUpdateTimeUtil.getInstance(GamblingMultiPlayerRoomDetailsActivity.this).saveTime(AppConstant.LastUpdateTimeKey.GAMBLING_DETAILS.toString(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share:
                if (bean != null && bean.getShare() != null) {
                    ShareSDKUtil.showShare(this, bean.getShare().getTitle(), bean.getShare().getSummary(), bean.getShare().getImage(), bean.getShare().getUrl());
                } else {
                    ToastUtil.show(R.string.tips_no_share);
                }
                break;
            case R.id.btn_settlement:
                // 从结算页进来的就直接回去, so the two screens do not stack
                if (GamblingRoomSettlementForMultiPlayerActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from"))) {
                    finish();
                    break;
                }
                Intent intent = new Intent(this, GamblingRoomSettlementForMultiPlayerActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("from", GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName());
                startActivity(intent);
                break;
        }
    }

    /**
     * The tournament row opens the tournament's live page while it has not ended; a player row
     * opens the player with the users who chose him.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof RoomBean.PusersBean) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra(PlayerActivity.INTENT_ROOM_UUID, uuid);
            intent.putExtra(PlayerActivity.INTENT_UUID, ((RoomBean.PusersBean) item).getUuid());
            startActivity(intent);
        } else if (item instanceof RoomBean && !RoomBean.ROUND_STATE_CALCULATED.equals(bean.getRoom_state())) {
            Intent intent = new Intent(this, TournamentInfoActivity.class);
            intent.putExtra("uuid", bean.getTournament_uuid());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatJoined) {
            DemoHelper.getInstance().logout(false, null);
        }
    }

    @Override
    public String getPageName() {
        return "群战房间详情";
    }
}
