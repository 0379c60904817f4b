package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.adapter.GamblingRoomDetailsAdapter;
import cn.torsaza.golfmaster.gambling.bean.RoomBeanNew;
import cn.mastergolf.okgotool.model.BaseResponse;

/**
 * 竞猜房间详情 (one against one, landlord, foursome...): the room's rules, seats, scorecard and
 * messages, the room's group chat, and the way to its settlement once the room is settled. Opened
 * with the room uuid in "uuid", or a "uuid" query parameter on the data uri.
 */
public class GamblingRoomDetailsActivity extends BaseRoomDetailsActivity<RoomBeanNew> {

    private GamblingRoomDetailsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.gambling_room_details_activity;
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new GamblingRoomDetailsAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        // As in the other room screen, the empty braces keep BaseResponse<RoomBeanNew> as the type
        // the JSON is read into.
        this.<BaseResponse<RoomBeanNew>>roomRequest().execute(new RoomCallback<BaseResponse<RoomBeanNew>>() {
        });
    }

    @Override
    protected void show(RoomBeanNew bean) {
        adapter.setBean(bean);
        // The settlement button shows only when the room state equals ROOM_STATE_CALCULATED.
        show(bean.getRoom_name(), bean.getShare(), RoomBeanNew.ROOM_STATE_CALCULATED.equals(bean.getRoom_state()), bean.getEasemob_group_id());
    }

    @Override
    protected void openSettlement() {
        // 从结算页进来的就直接回去, so the two screens do not stack
        String from = getIntent().getStringExtra("from");
        // Either settlement screen counts as the origin, because a room opens one or the other by
        // its player count.
        if (GamblingRoomSettlementForFourActivity.class.getCanonicalName().equals(from)
                || GamblingRoomSettlementForLessFourActivity.class.getCanonicalName().equals(from)) {
            finish();
            return;
        }
        // Fewer than 4 players opens the LessFour screen, so 3 gives LessFour and 4 or more gives
        // Four.
        Intent intent = new Intent(this, bean.getParticipate_user_counts() < 4
                ? GamblingRoomSettlementForLessFourActivity.class : GamblingRoomSettlementForFourActivity.class);
        intent.putExtra("uuid", uuid);
        // The origin mark is the same extra the check above reads.
        intent.putExtra("from", GamblingRoomDetailsActivity.class.getCanonicalName());
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "竞猜房间详情";
    }
}
