/*
 * Feeds an expandable list with one group whose children are the friends of the AddPlayer passed
 * to setAddPlayer. Until a non-null AddPlayer with friends is set, the group has no children and
 * its header shows only the tips view. Once friends exist, the header shows the styled label
 * instead. Each child row then shows a circular avatar, a nickname and a selection marker taken
 * from its Player. Rows and headers reuse recycled views through holder objects stored as view
 * tags.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.AddPlayer;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;

import com.sunfusheng.glideimageview.GlideImageLoader;

public class PlayerAdapter extends ExpandGroupExpandableListAdapter {

    /**
     * Returned by getExpandableListView so the base adapter class can work with the list it
     * drives.
     */
    private final ExpandGroupExpandableListView mList;
    private Context context;
    private AddPlayer mAddPlayer;

    public PlayerAdapter(Context context, ExpandGroupExpandableListView expandGroupListView) {
        this.context = context;
        mList = expandGroupListView;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // There is one fixed group, so the group position is always 0 and every child comes from
        // the same AddPlayer.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null AddPlayer counts as zero children, which also makes getGroupView switch the
        // header to the tips view.
        return mAddPlayer == null ? 0 : mAddPlayer.getFriends().size();
    }


    @Override
    public AddPlayer getGroup(int groupPosition) {
        return mAddPlayer;
    }

    @Override
    public Player getChild(int groupPosition, int childPosition) {
        // Relies on mAddPlayer being non-null; the list only asks for children when
        // getChildrenCount is above zero.
        return getGroup(groupPosition).getFriends().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView view = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_player_header, null);
            view = new GroupView();
            view.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            view.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);

            convertView.setTag(view);
        } else {
            view = (GroupView) convertView.getTag();
        }

        // Both views get their visibility set on every call, so a recycled header never keeps the
        // state from its previous bind.
        if (getChildrenCount(groupPosition) == 0) {
            view.tv_label.setVisibility(View.GONE);
            view.tv_tips.setVisibility(View.VISIBLE);
        } else {
            view.tv_label.setVisibility(View.VISIBLE);
            view.tv_tips.setVisibility(View.GONE);
            view.tv_label.setText(Html.fromHtml("<font size=\"30\" color=\"#000000\">我的球友：</font><font size=\"24\" color=\"#999999\">(下拉刷新页面可查看添加的球手)</font>"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_player, null);
            viewHolder = new ViewHolder();
            viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.checkBox = (TextView) convertView.findViewById(R.id.checkbox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Player bean = getChild(groupPosition, childPosition);

        GlideImageLoader.create(viewHolder.image_logo).loadCircleImage(bean.getImage(), R.drawable.image_default_user_circle);
        viewHolder.tv_name.setText(bean.getNickname());
        // The TextView used as a checkbox shows the Player's selection through its selected state,
        // which a state-based drawable can render.
        viewHolder.checkBox.setSelected(bean.isSelected());

        return convertView;
    }

    class ViewHolder {
        public ImageView image_logo;
        public TextView tv_name;
        public TextView checkBox;
    }

    class GroupView {
        TextView tv_label;
        TextView tv_tips;
    }

    /**
     * Replaces the data shown; the views only change when the list redraws.
     */
    public void setAddPlayer(AddPlayer addPlayer) {
        this.mAddPlayer = addPlayer;
    }

}
