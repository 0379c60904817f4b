/*
 * Shows a bird, eagle and albatross leaderboard as an expandable list with one group: the header
 * row carries the tournament name, and the children are one row per rank plus an optional sponsor
 * footer. setDatas stores the HuntRank and decides once whether any rank has an albatross value.
 * Both getGroupView and getChildView read that flag, so the header's albatross label and every
 * row's albatross cell appear or hide together. Rank rows reuse an ItemView holder kept in the
 * view tag and alternate background colours by position.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.HuntRank;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;

public class HuntRankAdapter extends ExpandGroupExpandableListAdapter {
    private final ExpandGroupExpandableListView mList;
    private Context context;
    private HuntRank datas;
    /**
     * True when at least one rank has a non-empty albatross value; recomputed on every setDatas
     * call.
     */
    private boolean has_albatross;

    public HuntRankAdapter(Context context, ExpandGroupExpandableListView mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // There are zero groups before setDatas; afterwards the single group is the whole
        // HuntRank.
        if (datas == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A sponsor adds one footer row after the ranks: 5 ranks with a sponsor give 6 children,
        // and 5 ranks without one give 5.
        if (!TextUtils.isEmpty(datas.getSponsor())) {
            return datas.getRanks().size() + 1;
        }
        return datas.getRanks().size();
    }

    @Override
    public HuntRank getGroup(int groupPosition) {
        return datas;
    }

    @Override
    public HuntRank.RanksBean getChild(int groupPosition, int childPosition) {
        // the sponsor footer row exists only when a sponsor is set
        if (!TextUtils.isEmpty(datas.getSponsor()) && childPosition == getChildrenCount(groupPosition) - 1) {
            // Null marks the footer. With 5 ranks and a sponsor, childPosition 5 returns here, and
            // getChildView draws the sponsor text instead of a rank.
            return null;
        }
        // Otherwise childPosition indexes the rank list directly, because the footer always sits
        // after the last rank.
        return getGroup(groupPosition).getRanks().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView holder;
        // The header holder is built once per inflated view and stored in its tag, so recycled
        // headers skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hunt_rank_header, null);
            holder = new GroupView();
            holder.tv_tournament_name = (TextView) convertView.findViewById(R.id.tv_tournament_name);
            holder.tv_albatross = (TextView) convertView.findViewById(R.id.tv_albatross);
            convertView.setTag(holder);
        } else {
            holder = (GroupView) convertView.getTag();
        }
        HuntRank rank = getGroup(groupPosition);
        holder.tv_tournament_name.setText(rank.getTournament_name());
        // The header albatross label follows the same flag as the rows so the columns line up.
        if (has_albatross) {
            holder.tv_albatross.setVisibility(View.VISIBLE);
        } else {
            holder.tv_albatross.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HuntRank.RanksBean datas = getChild(groupPosition, childPosition);
        // The footer row is inflated fresh each time and never tagged, so it is not taken for a
        // rank row on reuse.
        if (datas == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_event_rank_footer, null);
            TextView tv_watermark = (TextView) view.findViewById(R.id.tv_watermark);
            // this.datas is the adapter's HuntRank; the local datas shadows it with the rank bean.
            tv_watermark.setText(this.datas.getSponsor());
            return view;
        }
        ItemView holder;
        // A recycled view without an ItemView tag, such as a footer, is dropped and a rank row is
        // inflated in its place.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemView)) {
            holder = new ItemView();
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_hunt_rank, null);
            holder.tv_albatross = (TextView) view.findViewById(R.id.tv_albatross);
            holder.tv_eagle = (TextView) view.findViewById(R.id.tv_eagle);
            holder.tv_bird = (TextView) view.findViewById(R.id.tv_bird);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemView) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may carry the state of an
        // earlier bind.
        if (has_albatross) {
            holder.tv_albatross.setVisibility(View.VISIBLE);
            holder.tv_albatross.setText(datas.getAlbatross());
        } else {
            holder.tv_albatross.setVisibility(View.GONE);
        }
        holder.tv_bird.setText(datas.getBird());
        holder.tv_eagle.setText(datas.getEagle());
        holder.tv_name.setText(datas.getName());

        // Rows are striped by position: child 0 is white, child 1 grey, child 2 white again.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f1f0f0"));
        }
        return convertView;
    }

    /**
     * The flag is reset first so newly set data cannot keep a stale true. The scan then stops at
     * the first rank with a non-empty albatross, and an empty rank list leaves it false.
     */
    public void setDatas(HuntRank datas) {
        this.datas = datas;
        has_albatross = false;
        for (HuntRank.RanksBean ranksBean : datas.getRanks()) {
            if (!TextUtils.isEmpty(ranksBean.getAlbatross())) {
                has_albatross = true;
                break;
            }
        }
    }

    class GroupView {
        TextView tv_tournament_name;
        TextView tv_albatross;
    }


    class ItemView {
        TextView tv_albatross;
        TextView tv_eagle;
        TextView tv_bird;
        TextView tv_name;
    }
}
