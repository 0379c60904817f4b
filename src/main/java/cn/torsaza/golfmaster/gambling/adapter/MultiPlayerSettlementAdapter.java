/*
 * Shows one settlement row per user of a room, with the user's name, the player he chose and his
 * signed result. setList replaces the rows and redraws them. getView reuses each row's holder and
 * colours the result according to its value, or uses the neutral colour C1 when there is no result
 * yet.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.GamblingSettlementBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;

import java.util.List;

/**
 * Settlement rows of a room: the user, the player he chose and his result.
 */
public class MultiPlayerSettlementAdapter extends BaseAdapter {

    private List<GamblingSettlementBean.UserInfosBean> list;

    @Override
    public int getCount() {
        // A list that has not been set yet shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public GamblingSettlementBean.UserInfosBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;
        // The holder is kept in the view's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_item_4, null);
            holder = new ItemView();
            holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tv_player = (TextView) convertView.findViewById(R.id.tv_player);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        GamblingSettlementBean.UserInfosBean bean = getItem(position);
        holder.tv_user.setText(bean.getUser_name());
        holder.tv_player.setText(bean.getPlayer_name());
        // 正数带加号, 无结果显示 "-"
        if (bean.getResult() != null) {
            // A result of 5 shows as "+5", 0 shows as "0" and -3 shows as "-3", because only
            // values above zero get the plus sign.
            holder.tv_point.setText(bean.getResult() > 0 ? "+" + bean.getResult() : String.valueOf(bean.getResult()));
            // RoomBean.COLORSTATUS maps the result's text, such as "-3", to a colour resource,
            // which is then resolved to a colour.
            holder.tv_point.setTextColor(parent.getResources().getColor(RoomBean.COLORSTATUS(String.valueOf(bean.getResult()))));
        } else {
            holder.tv_point.setText("-");
            holder.tv_point.setTextColor(parent.getResources().getColor(R.color.C1));
        }
        return convertView;
    }

    public void setList(List<GamblingSettlementBean.UserInfosBean> list) {
        // The new list replaces the old one, and the rows redraw at once.
        this.list = list;
        notifyDataSetChanged();
    }

    class ItemView {
        TextView tv_user;
        TextView tv_player;
        TextView tv_point;
    }
}
