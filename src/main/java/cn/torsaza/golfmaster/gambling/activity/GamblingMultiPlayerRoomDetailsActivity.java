package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.adapter.GamblingMultiPlayerRoomDetailsAdapter;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.mastergolf.okgotool.model.BaseResponse;

/**
 * 群战房间详情 (gang_fights): the room, the tournament it bets on, the players to be chosen with
 * the users behind each, the room's group chat, and the way to its settlement once the room is
 * settled. Opened with the room uuid in "uuid", or a "uuid" query parameter on the data uri.
 */
public class GamblingMultiPlayerRoomDetailsActivity extends BaseRoomDetailsActivity<RoomBean> implements
        AdapterView.OnItemClickListener {

    private GamblingMultiPlayerRoomDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which is where lv_body is found.
        lv_body.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gambling_m_g_room_details_activity;
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new GamblingMultiPlayerRoomDetailsAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        // The empty braces make an anonymous subclass that carries BaseResponse<RoomBean> as its
        // type. The callback reads the JSON by that type, so keep them.
        this.<BaseResponse<RoomBean>>roomRequest().execute(new RoomCallback<BaseResponse<RoomBean>>() {
        });
    }

    @Override
    protected void show(RoomBean bean) {
        adapter.setBean(bean);
        // The settlement button shows only when the room state equals ROUND_STATE_CALCULATED.
        show(bean.getRoom_name(), bean.getShare(), RoomBean.ROUND_STATE_CALCULATED.equals(bean.getRoom_state()), bean.getEasemob_group_id());
    }

    @Override
    protected void openSettlement() {
        // 从结算页进来的就直接回去, so the two screens do not stack
        if (GamblingRoomSettlementForMultiPlayerActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from"))) {
            finish();
            return;
        }
        Intent intent = new Intent(this, GamblingRoomSettlementForMultiPlayerActivity.class);
        intent.putExtra("uuid", uuid);
        // Names this screen as the origin, the same extra the check above reads when coming back.
        intent.putExtra("from", GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName());
        startActivity(intent);
    }

    /**
     * The tournament row opens the tournament's live page while it has not ended; a player row
     * opens the player with the users who chose him.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken through the parent's adapter, so the position still matches when the
        // list adds header rows.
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
    public String getPageName() {
        return "群战房间详情";
    }
}
