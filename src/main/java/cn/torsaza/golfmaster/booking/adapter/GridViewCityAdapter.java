/*
 * Shows CityBean names in a grid, one inflated cell per city, and recycles cells through a
 * ViewHolder kept in each view's tag. Data arrives only through setDatas, which stores the list
 * without calling notifyDataSetChanged, so callers must refresh the grid themselves after setting
 * it.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;

import java.util.ArrayList;

public class GridViewCityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CityBean> datas;

    public GridViewCityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the grid draws nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CityBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_booking_city, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries its holder in the tag, so findViewById runs once per
            // cell rather than on every bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityBean bean = getItem(position);
        viewHolder.tv_name.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
    }

    public ArrayList<CityBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<CityBean> datas) {
        this.datas = datas;
    }

}
