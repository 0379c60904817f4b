/*
 * Opens a player's score card when they are tapped in the tee time list. It passes the player's id
 * and name and, when a group is known, that group's per-hole pars.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.Intent;

import cn.torsaza.golfmaster.match.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.match.adapter.MatchTeeTimeAdapter;
import cn.torsaza.golfmaster.match.beans.CompetitorBean;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;

/**
 * 出发表页的列表：点击选手打开他的成绩卡（带上该分组每洞的标准杆）
 */
class TeeTimeAdapterImpl extends MatchTeeTimeAdapter {

    private final TeeTimeListFragment fragment;

    TeeTimeAdapterImpl(TeeTimeListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onCompetitorClick(CompetitorBean competitor, MatchGroupBean group) {
        // Uses the context the adapter was built with; the activity itself is started through the
        // fragment.
        Intent intent = new Intent(context, SingleScoreCardActivity.class);
        intent.putExtra("golferId", competitor.getCompetitor_uuid());
        intent.putExtra("golferName", competitor.getName());
        // With no group, intent_pars is simply absent from the intent, and the score card gets no
        // pars.
        if (group != null) {
            intent.putIntegerArrayListExtra("intent_pars", group.getPars());
        }
        fragment.startActivity(intent);
    }
}
