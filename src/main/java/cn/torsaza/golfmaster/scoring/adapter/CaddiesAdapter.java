/*
 * Backs an expandable list that always has exactly one group. The header shows the course name of
 * the AddPlayer, and the children are its friends, each with avatar, nickname and a check taken
 * from Player.isSelected. The caller passes data in with setAddPlayer and then calls
 * notifyDataSetChanged itself. Until data arrives, the single group shows no children and its
 * empty tip is visible.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 邀请球僮记分：一组，组头为球场名，子项为球友，已是球僮的打勾
 */
public class CaddiesAdapter extends ExpandGroupExpandableListAdapter {

    /**
     * The list that getExpandableListView hands back to the ExpandGroupExpandableListAdapter base
     * class.
     */
    private final ExpandGroupExpandableListView mList;
    private AddPlayer mAddPlayer;

    public CaddiesAdapter(Context context, ExpandGroupExpandableListView expandGroupListView) {
        mList = expandGroupListView;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // The count is 1 even when mAddPlayer is null, so the header and its empty tip can still
        // show.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null AddPlayer and a null friend list both give zero children.
        return mAddPlayer == null || mAddPlayer.getFriends() == null ? 0 : mAddPlayer.getFriends().size();
    }

    @Override
    public AddPlayer getGroup(int groupPosition) {
        return mAddPlayer;
    }

    @Override
    public Player getChild(int groupPosition, int childPosition) {
        // Called only for child positions below getChildrenCount, which is zero whenever the group
        // or its friend list is null.
        return getGroup(groupPosition).getFriends().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_player_header, null);
        }
        TextView tv_label = (TextView) convertView.findViewById(R.id.tv_label);
        TextView tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
        // 球场名下列出球友；没有球友时显示提示
        String courseName = mAddPlayer == null ? null : mAddPlayer.getCourse_name();
        // The label is hidden for a null or empty course name. The tip appears only when there are
        // no children: for example, a friend list of size 0 shows the tip, and size 3 hides it.
        tv_label.setVisibility(TextUtils.isEmpty(courseName) ? View.GONE : View.VISIBLE);
        tv_label.setText(courseName);
        tv_tips.setVisibility(getChildrenCount(groupPosition) == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_player, null);
        }
        Player bean = getChild(groupPosition, childPosition);
        GlideImageLoader.create((ImageView) convertView.findViewById(R.id.image_logo)).loadCircleImage(bean.getImage(), R.drawable.image_default_user_circle);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getNickname());
        // The checkbox view's selected state mirrors Player.selected. It is set on every bind
        // because rows are reused.
        convertView.findViewById(R.id.checkbox).setSelected(bean.isSelected());
        return convertView;
    }

    /**
     * 不刷新列表，调用者自行 notifyDataSetChanged
     */
    public void setAddPlayer(AddPlayer addPlayer) {
        this.mAddPlayer = addPlayer;
    }
}
