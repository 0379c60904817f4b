/*
 * Shows a list of personal tournaments and opens the details screen for the row the user taps.
 * setDatas swaps in a new list and addData appends to it; both redraw the list. getView fills each
 * row with the name, the time and a public or private label. It also gives each row a click
 * listener that starts GamblingIndividualDetailsAcitvity with that tournament's uuid.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.GamblingIndividualDetailsAcitvity;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;

import java.util.ArrayList;

/**
 * 个人赛事列表; a tap on a row opens the tournament's details.
 */
public class IndividualEventsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PersonalBean> datas;

    public IndividualEventsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, before setDatas runs, shows as an empty list instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PersonalBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;
        // The holder is stored as the row's tag, so findViewById runs only once for each inflated
        // row view; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.individual_event_item, null);
            holder = new ItemView();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        // The bean is final so the click listener below can capture it. The listener is set again
        // on every bind, so a recycled row opens the tournament it shows now, not the one it
        // showed before.
        final PersonalBean bean = getItem(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_time.setText(bean.getAt());
        // A tournament that is not open gets the private text with image_private on its left; an
        // open one gets the public text with image_public.
        if (!bean.isOpen()) {
            holder.tv_type.setText(context.getString(R.string.str_private));
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        } else {
            holder.tv_type.setText(context.getString(R.string.str_public));
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GamblingIndividualDetailsAcitvity.class);
                intent.putExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID, bean.getUuid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public void setDatas(ArrayList<PersonalBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<PersonalBean> datas) {
        // This appends to the same list object that setDatas stored, so the list the caller passed
        // in also grows. setDatas must have supplied a non-null list first.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    class ItemView {
        TextView tv_name;
        TextView tv_time;
        TextView tv_type;
    }
}
