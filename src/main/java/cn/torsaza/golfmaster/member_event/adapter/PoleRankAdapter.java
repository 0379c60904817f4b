/*
 * Shows a ranking as an expandable list with one group. The header carries the tournament name, an
 * optional average description and a column label. The children are one row per rank, with avatar,
 * position, pole value and name, plus an optional sponsor footer. setDatas only stores the
 * PoleRank, and every count and view reads it live. Footer placement and row striping follow the
 * same rules as the hunt ranking adapter in this package.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.PoleRank;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;

import com.sunfusheng.glideimageview.GlideImageLoader;

public class PoleRankAdapter extends ExpandGroupExpandableListAdapter {
    private final ExpandGroupExpandableListView mList;
    private Context context;
    private PoleRank datas;

    public PoleRankAdapter(Context context, ExpandGroupExpandableListView mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // There are zero groups before setDatas; afterwards the single group is the PoleRank.
        if (datas == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With a sponsor, one footer row follows the ranks: 8 ranks give 9 children, and without a
        // sponsor 8.
        if (!TextUtils.isEmpty(datas.getSponsor())) {
            return datas.getRanks().size() + 1;
        }
        return datas.getRanks().size();
    }

    @Override
    public PoleRank getGroup(int groupPosition) {
        return datas;
    }

    @Override
    public PoleRank.Rank getChild(int groupPosition, int childPosition) {
        // the sponsor footer row exists only when a sponsor is set
        if (!TextUtils.isEmpty(datas.getSponsor()) && childPosition == getChildrenCount(groupPosition) - 1) {
            // Null tells getChildView to draw the sponsor footer at the last position, for example
            // child 8 of 9.
            return null;
        }
        // Other positions index the rank list directly, since the footer always comes after the
        // last rank.
        return getGroup(groupPosition).getRanks().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView holder;
        // The header holder is built once per inflated view and kept in its tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pole_rank_header, null);
            holder = new GroupView();
            holder.tv_tournament_name = (TextView) convertView.findViewById(R.id.tv_tournament_name);
            holder.tv_pole = (TextView) convertView.findViewById(R.id.tv_pole);
            holder.tv_pole_desc = (TextView) convertView.findViewById(R.id.tv_pole_desc);
            convertView.setTag(holder);
        } else {
            holder = (GroupView) convertView.getTag();
        }
        PoleRank rank = getGroup(groupPosition);
        holder.tv_tournament_name.setText(rank.getTournament_name());
        // A null or empty description hides the line. Visibility is set both ways because the
        // header view may be recycled.
        if (TextUtils.isEmpty(rank.getAvg_pole_desc())) {
            holder.tv_pole_desc.setVisibility(View.GONE);
        } else {
            holder.tv_pole_desc.setVisibility(View.VISIBLE);
            holder.tv_pole_desc.setText(rank.getAvg_pole_desc());
        }
        // Only the key "par" changes the column label; for any other key the label keeps whatever
        // the view already shows.
        if ("par".equals(rank.getKey())) {
            holder.tv_pole.setText("Par数");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PoleRank.Rank datas = getChild(groupPosition, childPosition);
        // The footer is inflated fresh and left untagged, so it is never reused as a rank row.
        if (datas == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_event_rank_footer, null);
            TextView tv_watermark = (TextView) view.findViewById(R.id.tv_watermark);
            tv_watermark.setText(this.datas.getSponsor());
            return view;
        }

        ItemView holder;
        // A recycled view lacking an ItemView tag, such as the footer, is replaced by a newly
        // inflated rank row.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemView)) {
            holder = new ItemView();
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pole_rank, null);
            holder.logo = (ImageView) view.findViewById(R.id.image_logo);
            holder.tv_pos = (TextView) view.findViewById(R.id.tv_pos);
            holder.tv_pole = (TextView) view.findViewById(R.id.tv_pole);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemView) convertView.getTag();
        }
        // The image is loaded on every bind, so a recycled row's earlier avatar is replaced;
        // image_default_user_circle is passed as the default drawable.
        GlideImageLoader.create(holder.logo).loadImage(datas.getImage(), R.drawable.image_default_user_circle);
        holder.tv_pos.setText(datas.getPosition());
        holder.tv_pole.setText(datas.getPole());
        holder.tv_name.setText(datas.getName());
        // Even positions get a white background and odd ones grey, so child 0 is white and child 1
        // grey.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f1f0f0"));
        }
        return convertView;
    }

    /**
     * Nothing is derived here, unlike the hunt adapter, which also scans for albatross values.
     */
    public void setDatas(PoleRank datas) {
        this.datas = datas;
    }

    class GroupView {
        TextView tv_tournament_name;
        TextView tv_pole;
        TextView tv_pole_desc;
    }

    class ItemView {
        ImageView logo;
        TextView tv_pos;
        TextView tv_pole;
        TextView tv_name;
    }
}
