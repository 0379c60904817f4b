/*
 * Supplies list rows inflated from adapter_member_event, with the image view and the name, site
 * and time text views cached in an ItemView holder stored as each row's tag. getCount reports a
 * fixed ten rows, and getItem builds a new SingleHistoryTournament on each call rather than
 * reading stored data.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournament;

public class MemberEventAdapter extends BaseAdapter {

    @Override
    public SingleHistoryTournament getItem(int position) {
        SingleHistoryTournament item = new SingleHistoryTournament();
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;
        // Only a fresh inflation builds the holder and sets FIT_CENTER; recycled rows get both
        // back through the tag.
        if (convertView == null) {
            holder = new ItemView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_event, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_match_name);
            holder.tv_site = (TextView) convertView.findViewById(R.id.tv_match_site);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_match_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        return convertView;
    }

    class ItemView {
        ImageView iv;
        TextView tv_name;
        TextView tv_time;
        TextView tv_site;
    }
}
