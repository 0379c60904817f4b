/*
 * Feeds a sectioned list with the details of one multi-player guessing room: a single section
 * whose header summarises the room, followed by a match row, a players title row and one row per
 * player. setBean must run first, because until then getSectionCount and getCountForSection report
 * zero. setBean rebuilds the shared data list so that row positions line up with the view that
 * getItemView picks for each position. Each row builder reuses a recycled view only when that
 * view's tag holds the matching holder type.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * 1对多
 */

public class GamblingMultiPlayerRoomDetailsAdapter extends SectionedBaseXListAdapter {
    private static final String TAG = "GamblingRoomDetailsAdapter";
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Mixed list indexed by row position: the room bean at positions 0 and 1, then one PusersBean
     * per player. getItem, getCountForSection and getItemView all read it by the same index.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private RoomBean bean;


    @Override
    public Object getItem(int section, int position) {
        // A position of -1 yields null instead of indexing the list, which would throw.
        if (position == -1) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getSectionCount() {
        // There is one section once a room is set, and none before setBean.
        if (bean == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCountForSection(int section) {
        if (bean == null) {
            return 0;
        } else
            return data.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Positions 0 and 1 are fixed rows built from the room itself, and only positions from 2
        // on come from the player list.
        if (position == 0) {
            return getMatchView(convertView, parent);
        } else if (position == 1) {
            // The title row is created fresh on every call instead of reusing convertView, with
            // 10dp of horizontal padding converted to pixels.
            TextView textView = new TextView(parent.getContext());
            textView.setText("参与竞猜的球员");
            textView.setTextColor(parent.getResources().getColor(R.color.C5));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T2));
            textView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics()), 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics()), 0);
            return textView;
        }
        // Any other entry falls through to an empty View, so a non-player object past position 1
        // shows as a blank row.
        if (data.get(position) instanceof RoomBean.PusersBean) {
            return getPusersView(convertView, parent, position);
        }
        View view = new View(parent.getContext());
        return view;
    }

    public View getPusersView(View convertView, ViewGroup parent, int position) {
        View view = convertView;
        PusersView holder;
        // A recycled view is reused only if its tag is a PusersView. Match and header rows carry
        // other holder types, so they are never reused here and a new player row is inflated
        // instead.
        if (view != null && view.getTag() != null && view.getTag() instanceof PusersView) {
            holder = (PusersView) view.getTag();
        } else {
            holder = new PusersView();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_details_mp_player_iteam, null);
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
            holder.tv_topar = (TextView) view.findViewById(R.id.tv_topar);
            holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            holder.lb_point = (TextView) view.findViewById(R.id.lb_point);
            holder.lb_topar = (TextView) view.findViewById(R.id.lb_topar);
            holder.ll_users = (LinearLayout) view.findViewById(R.id.ll_users);
            view.setTag(holder);
        }
        RoomBean.PusersBean bean = (RoomBean.PusersBean) data.get(position);
        GlideImageLoader.create(holder.iv_avatar).loadImage(bean.getImage(), R.drawable.gambling_default_player_image);
        holder.tv_name.setText(bean.getName());
        // A null point shows as "-". The colour lookup still receives the raw value, null
        // included, for both the point and its label.
        holder.tv_point.setText(bean.getPoint() == null ? "-" : bean.getPoint());
        holder.tv_point.setTextColor(parent.getResources().getColor(RoomBean.COLORSTATUS(bean.getPoint())));
        holder.lb_point.setTextColor(parent.getResources().getColor(RoomBean.COLORSTATUS(bean.getPoint())));
        holder.tv_topar.setText(bean.getTopar());
        holder.tv_number.setText(bean.getChoose_user_count() + "人选择了此球员");
        // Clearing first stops avatars of a previous player from piling up when the row is
        // recycled. Each chooser then gets a 20dp square ImageView that shows the circular
        // placeholder until the image loads.
        holder.ll_users.removeAllViews();
        holder.ll_users.setGravity(Gravity.CENTER);
        // getChoose_user_images must not return null, and an empty list leaves the avatar strip
        // empty.
        for (String url : bean.getChoose_user_images()) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setImageResource(R.drawable.image_default_user_circle);
            GlideImageLoader.create(imageView).loadCircleImage(url, R.drawable.image_default_user_circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(), 20), DensityUtils.dp2px(parent.getContext(), 20));
            imageView.setLayoutParams(params);
            holder.ll_users.addView(imageView);
        }
        return view;
    }

    private View getMatchView(View convertView, ViewGroup parent) {
        View view = convertView;
        MatchView holder;
        if (view != null && view.getTag() instanceof MatchView && view.getTag() != null) {
            holder = (MatchView) view.getTag();
        } else {
            holder = new MatchView();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_m_g_info_match_view, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_look = (TextView) view.findViewById(R.id.tv_look);
            holder.iv_arraw = view.findViewById(R.id.iv_arraw);
            view.setTag(holder);
        }
        holder.tv_name.setText(bean.getTournament_name());
        // The look link and arrow stay visible while the match is staging or progressing, and turn
        // invisible (keeping their space) once calculated. Any other state leaves the status text
        // and visibilities as the inflated or recycled view already had them.
        switch (bean.getRoom_state()) {
            case "staging":
                holder.tv_status.setText("比赛还没开始，小主稍安勿躁~");
                holder.tv_look.setVisibility(View.VISIBLE);
                holder.iv_arraw.setVisibility(View.VISIBLE);
                break;
            case "progressing":
                holder.tv_status.setText("比赛还在进行，先去看看直播吧~");
                holder.tv_look.setVisibility(View.VISIBLE);
                holder.iv_arraw.setVisibility(View.VISIBLE);
                break;
            case "calculated":
                holder.tv_status.setText("比赛已结束！");
                holder.tv_look.setVisibility(View.INVISIBLE);
                holder.iv_arraw.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are plain row positions, so they change whenever setBean rebuilds the list.
        return position;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderView holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof HeaderView) {
            holder = (HeaderView) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_m_g_room_details_preview_layout, null);
            holder = new HeaderView();
            holder.tv_chosen_name = (TextView) view.findViewById(R.id.tv_chosen_name);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_pass = (TextView) view.findViewById(R.id.tv_pass);
            holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        }
        holder.tv_chosen_name.setText(bean.getChosen_name());
        // The member count is substituted into the mgroom_numers format string.
        holder.tv_num.setText(String.format(parent.getContext().getString(R.string.mgroom_numers), bean.getMembers()));
        if ("private".equals(bean.getStatus())) {
            holder.tv_type.setText(R.string.str_private);
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        } else {
            holder.tv_type.setText(R.string.str_public);
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
        }
        // The passport line appears only when the room has a non-empty passport, and is otherwise
        // removed from the layout.
        if (!StringUtil.isNullOrEmpty(bean.getPassport())) {
            holder.tv_pass.setText(bean.getPassport());
            holder.tv_pass.setVisibility(View.VISIBLE);
        } else {
            holder.tv_pass.setVisibility(View.GONE);
        }
        // Staging shows the status label and blanks the point. Progressing, finished and
        // calculated hide the label and show result_display entry 0 coloured by COLORSTATUS, so
        // that list must hold at least one item in those states. Other states hide the label and
        // leave the point as it was.
        switch (bean.getRoom_state()) {
            case "staging":
                holder.tv_status.setText(R.string.state_staging);
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_point.setText("");
                break;
            case "progressing":
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_point.setText(bean.getResult_display().get(0));
                holder.tv_point.setTextColor(parent.getResources().getColor(RoomBean.COLORSTATUS(bean.getResult_display().get(0))));
                break;
            case "finished":
            case "calculated":
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_point.setText(bean.getResult_display().get(0));
                holder.tv_point.setTextColor(parent.getResources().getColor(RoomBean.COLORSTATUS(bean.getResult_display().get(0))));
                break;
            default:
                holder.tv_status.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /**
     * Cached child views of the section header, stored as the inflated view's tag.
     */
    class HeaderView {
        TextView tv_chosen_name;
        TextView tv_num;
        TextView tv_type;
        TextView tv_pass;
        TextView tv_point;
        TextView tv_status;
    }

    /**
     * Cached child views of one player row.
     */
    class PusersView {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_point;
        TextView tv_topar;
        TextView tv_number;
        LinearLayout ll_users;
        TextView lb_point;
        TextView lb_topar;
    }

    /**
     * Cached child views of the match row.
     */
    public class MatchView {
        TextView tv_name;
        TextView tv_status;
        TextView tv_look;
        View iv_arraw;
    }

    /**
     * Replaces the room, rebuilds data in row order, then notifies the list so that counts and
     * views are recomputed. The bean must not be null, because its player list is read right away.
     */
    public void setBean(RoomBean bean) {
        this.bean = bean;
        data.clear();
        // positions 0 and 1 hold the match row and the players title row
        data.add(bean);
        data.add(bean);
        // Each player becomes one row from position 2 on, and getPusers must return a non-null
        // list. For example, three players give five rows in all.
        for (RoomBean.PusersBean team : bean.getPusers()) {
            data.add(team);
        }
        notifyDataSetChanged();
    }
}
