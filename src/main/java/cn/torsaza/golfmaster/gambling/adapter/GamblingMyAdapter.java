/*
 * Turns the user's list of rooms (MyRoomBean) into list rows, each bound through a cached RoomView
 * holder. setDatas hands over the list by reference and addDatas appends to that same list, so
 * setDatas with a non-null list must come before addDatas. Neither of them refreshes the view.
 * getView chooses between two layouts: mass-table rooms show a name and a state description, while
 * other rooms show a number, the game type, rule chips and a score area whose content depends on
 * category and room state.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.MyRoomBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;

import java.util.ArrayList;

public class GamblingMyAdapter extends BaseAdapter {

    /**
     * Null until setDatas runs. getCount treats null as empty, but getItem and addDatas do not.
     */
    private ArrayList<MyRoomBean> datas;

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MyRoomBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RoomView holder;
        // A row is inflated only when nothing is recycled. Otherwise the tag is taken to be a
        // RoomView, because every row this adapter hands out carries one.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gambling_my_adapter, null);
            holder = new RoomView();
            holder.tv_courseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tv_room = (TextView) view.findViewById(R.id.tv_room);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
            holder.tv_hole = (TextView) view.findViewById(R.id.tv_hole);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_gantPoint = (TextView) view.findViewById(R.id.tv_gantPoint);
            holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
            holder.layout_rules = (LinearLayout) view.findViewById(R.id.layout_rules);
            holder.layout_score = view.findViewById(R.id.layout_score);
            view.setTag(holder);
        } else {
            holder = (RoomView) view.getTag();
        }
        MyRoomBean bean = getItem(i);
        holder.tv_courseName.setText(bean.getHall_name());
        // Suffix appended to the score label, which only gang-fight rooms clear. For example, a
        // non-gang room still in progress gets "当前得分/剩余洞".
        String gant = "/剩余洞";
        // Mass-table rooms hide the rules, label and score area, and show the state description
        // either as coloured result text or as plain status text.
        if ("mass_table_room".equals(bean.getStyle())) {
            holder.tv_room.setText(bean.getRoom_name());
            holder.tv_type.setText("");
            holder.layout_rules.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.GONE);
            holder.layout_score.setVisibility(View.GONE);
            // The win and lost states put the description in tv_gantPoint with colours C11 and
            // C45. Any other state shows it in tv_status with colour C1 instead.
            switch (bean.getRoom_state()) {
                case "win":
                    holder.tv_gantPoint.setTextColor(viewGroup.getResources().getColor(R.color.C11));
                    holder.tv_status.setVisibility(View.GONE);
                    holder.tv_gantPoint.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setText(bean.getRoom_state_desc());
                    break;
                case "lost":
                    holder.tv_gantPoint.setTextColor(viewGroup.getResources().getColor(R.color.C45));
                    holder.tv_status.setVisibility(View.GONE);
                    holder.tv_gantPoint.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setText(bean.getRoom_state_desc());
                    break;
                default:
                    holder.tv_status.setTextColor(viewGroup.getResources().getColor(R.color.C1));
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setVisibility(View.GONE);
                    holder.tv_status.setText(bean.getRoom_state_desc());
                    break;
            }

        } else {

            holder.tv_room.setText(bean.getRoom_no() + "房");
            holder.tv_type.setText(bean.getGame_type());
            // Rule chips are rebuilt from scratch so that a recycled row keeps none of its old
            // ones. With no rules, the strip is made invisible but keeps its space.
            if (bean.getRule() != null && bean.getRule().size() > 0) {
                holder.layout_rules.removeAllViews();
                holder.layout_rules.setVisibility(View.VISIBLE);
                for (int j = 0; j < bean.getRule().size(); j++) {
                    TextView textView = new TextView(viewGroup.getContext());
                    textView.setText(bean.getRule().get(j));
                    textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.C52));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewGroup.getContext().getResources().getDimension(R.dimen.T4));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.bg_rule);
                    holder.layout_rules.addView(textView);
                }
            } else {
                holder.layout_rules.setVisibility(View.INVISIBLE);
            }
            // The status text is reset to the staging string for every non-mass row, since a
            // recycled mass-table row may still hold a state description there.
            holder.tv_status.setText(R.string.state_staging);
            if ("gang_fights".equals(bean.getGame_category())) {
                gant = "";
                holder.layout_score.setVisibility(View.GONE);
                // Gang fights show the staging status while staging or when no result exists yet.
                // Otherwise result entry 0 goes into tv_gantPoint, coloured by COLORSTATUS.
                if ("staging".equals(bean.getRoom_state()) || bean.getResult_display() == null || bean.getResult_display().size() <= 0) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setVisibility(View.GONE);
                } else {
                    holder.tv_status.setVisibility(View.GONE);
                    holder.tv_gantPoint.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setText(bean.getResult_display().get(0));
                    holder.tv_gantPoint.setTextColor(viewGroup.getResources().getColor(RoomBean.COLORSTATUS(bean.getResult_display().get(0))));
                }

            } else {
                // The finished state reads entry 0 of the result list. Other non-staging states read
                // entries 0 and 1, so it must hold at least two items there.
                if ("staging".equals(bean.getRoom_state())) {
                    holder.layout_score.setVisibility(View.GONE);
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_gantPoint.setVisibility(View.GONE);
                } else if ("finished".equals(bean.getRoom_state())) {
                    holder.layout_score.setVisibility(View.VISIBLE);
                    holder.tv_point.setText(bean.getResult_display().get(0));
                    holder.tv_point.setTextColor(viewGroup.getResources().getColor(RoomBean.COLORSTATUS(bean.getResult_display().get(0))));
                    holder.tv_hole.setText(R.string.status_finished);
                    holder.tv_status.setVisibility(View.GONE);
                    holder.tv_gantPoint.setVisibility(View.GONE);
                } else {
                    holder.layout_score.setVisibility(View.VISIBLE);
                    holder.tv_point.setText(bean.getResult_display().get(0));
                    holder.tv_hole.setText(bean.getResult_display().get(1));
                    holder.tv_point.setTextColor(viewGroup.getResources().getColor(RoomBean.COLORSTATUS(bean.getResult_display().get(0))));
                    holder.tv_status.setVisibility(View.GONE);
                    holder.tv_gantPoint.setVisibility(View.GONE);
                }

            }
            // The label is made visible again because a recycled mass-table row may have left it
            // gone. Finished rooms read 本轮得分 and every other state 当前得分, each followed by the
            // suffix.
            holder.tv_label.setVisibility(View.VISIBLE);
            if ("finished".equals(bean.getRoom_state())) {
                holder.tv_label.setText("本轮得分" + gant);
            } else {
                holder.tv_label.setText("当前得分" + gant);
            }
        }
        return view;
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    public void setDatas(ArrayList<MyRoomBean> datas) {
        this.datas = datas;
    }

    /**
     * Appends into the list given to setDatas, so the caller's list changes too. It throws if
     * setDatas was never given a list.
     */
    public void addDatas(ArrayList<MyRoomBean> data) {
        this.datas.addAll(data);
    }

    public ArrayList<MyRoomBean> getDatas() {
        return datas;
    }

    /**
     * Child views of one row, cached as the row's tag. layout_score is a plain View because only
     * its visibility is changed.
     */
    class RoomView {
        public TextView tv_courseName, tv_room, tv_type, tv_point, tv_hole, tv_status,
                tv_gantPoint, tv_label;
        public LinearLayout layout_rules;
        public View layout_score;
    }
}
