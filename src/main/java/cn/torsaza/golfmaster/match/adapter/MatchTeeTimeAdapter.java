/*
 * Abstract adapter listing tee-time rows for one group in one round. setData and setGroupUuid both
 * recompute currentRound and refresh; setCurrentRound switches the round directly. Rows are looked
 * up on demand: data gives the rounds for groupUuid, and the round matching currentRound gives the
 * rows. groupBeans must be set before setData or setGroupUuid, because the round choice reads the
 * group's proceeded_to from it. Subclasses handle player clicks.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.beans.AllTeetimeBean;
import cn.torsaza.golfmaster.match.beans.CompetitorBean;
import cn.torsaza.golfmaster.match.beans.GroupBean;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.beans.RoundBean;
import cn.torsaza.golfmaster.utils.TimeUtil;

/**
 * 出发表：所选分组在当前轮次的各组出发时间、出发洞和选手。
 * 选了分组后当前轮次为该分组进行到的一轮（没有这一轮时为第一轮）。点击选手交给 onCompetitorClick。
 */
public abstract class MatchTeeTimeAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Used only to find the selected group, for its proceeded_to and for the group passed on
     * click.
     */
    private ArrayList<MatchGroupBean> groupBeans;
    private ArrayList<AllTeetimeBean> data;
    private String groupUuid;
    /**
     * 0 when the group has no rounds, which leaves the list empty.
     */
    private int currentRound;

    public MatchTeeTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 点击了某分组的一位选手
     */
    protected abstract void onCompetitorClick(CompetitorBean competitor, MatchGroupBean group);

    public void setGroupBeans(ArrayList<MatchGroupBean> groupBeans) {
        // Does not refresh or recompute the round; see the class note on call order.
        this.groupBeans = groupBeans;
    }

    public void setData(ArrayList<AllTeetimeBean> data) {
        this.data = data;
        // Re-applies the current group to the new data, so the round choice and the rows follow
        // it.
        setGroupUuid(groupUuid);
    }

    public ArrayList<AllTeetimeBean> getData() {
        return data;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
        ArrayList<RoundBean> rounds = getRounds(groupUuid);
        MatchGroupBean group = getGroup();
        // Starts from the first round listed; the loop then switches to the round the group has
        // proceeded to. Rounds 1, 2, 3 with proceeded_to 2 give 2, proceeded_to 4 gives 1, and no
        // rounds gives 0.
        currentRound = rounds.isEmpty() ? 0 : rounds.get(0).getRound();
        for (RoundBean round : rounds) {
            // If several rounds share that number, the last one wins.
            if (group != null && round.getRound() == group.getProceeded_to()) {
                currentRound = round.getRound();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 该分组各轮的出发表；没有时为空表
     */
    public ArrayList<RoundBean> getRounds(String groupUuid) {
        if (data != null && groupUuid != null) {
            for (AllTeetimeBean bean : data) {
                // Uses the first entry with a matching uuid and non-null content; later duplicates
                // are ignored.
                if (groupUuid.equals(bean.getUuid()) && bean.getContent() != null) {
                    return bean.getContent();
                }
            }
        }
        // Returns a new empty list, so callers can iterate without null checks.
        return new ArrayList<>();
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int round) {
        // Not checked against the available rounds; a round with no entry gives an empty list.
        currentRound = round;
        notifyDataSetChanged();
    }

    private MatchGroupBean getGroup() {
        if (groupBeans != null && groupUuid != null) {
            for (MatchGroupBean group : groupBeans) {
                if (groupUuid.equals(group.getUuid())) {
                    return group;
                }
            }
        }
        return null;
    }

    private ArrayList<GroupBean> getGroups() {
        for (RoundBean round : getRounds(groupUuid)) {
            // Searched again on every call, so getCount and getItem always follow the latest data,
            // group and round.
            if (round.getRound() == currentRound && round.getGroups() != null) {
                return round.getGroups();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public int getCount() {
        return getGroups().size();
    }

    @Override
    public Object getItem(int position) {
        // position must be below getCount for the same state.
        return getGroups().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep their layout; the time, hole and players are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match_tee_time_item, parent, false);
        }
        // The start time goes through secondTurnMs and utc2Local as HH:mm, and the start hole
        // fills the match_tee_time_hole string.
        GroupBean group = (GroupBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                TimeUtil.utc2Local(TimeUtil.secondTurnMs(group.getStarted_at()), "HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_hole)).setText(
                context.getString(R.string.match_tee_time_hole, group.getStarted_hole()));
        LinearLayout players = (LinearLayout) convertView.findViewById(R.id.ll_players);
        // Clears player names left over from the row's previous use.
        players.removeAllViews();
        if (group.getCompetitors() != null) {
            for (final CompetitorBean competitor : group.getCompetitors()) {
                // Inflates one name per competitor; it joins players only through the addView
                // below.
                TextView name = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_match_tee_time_player, players, false);
                name.setText(competitor.getName());
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getGroup is evaluated at click time, so it returns the currently
                        // selected group, or null if groupBeans does not contain it.
                        onCompetitorClick(competitor, getGroup());
                    }
                });
                players.addView(name);
            }
        }
        return convertView;
    }
}
