/*
 * Lists sub-courses as single text rows and maps each SubCoursesBean's enabled and selected flags
 * onto the TextView's enabled and selected states for the row drawables to style. Data comes from
 * setDatas, and a null list shows nothing.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.SubCoursesBean;

import java.util.ArrayList;

public class SubCourseAdapter extends BaseAdapter {

    private ArrayList<SubCoursesBean> datas;

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public SubCoursesBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subcourse, null);

            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubCoursesBean bean = getItem(position);
        holder.tv_name.setText(bean.getName());
        // Selection is only written for enabled beans; for example, an enabled, selected bean
        // gives enabled=true and selected=true.
        if (bean.isEnabled()){
            holder.tv_name.setEnabled(true);
            if (bean.isSelected()){
                holder.tv_name.setSelected(true);
            }else {
                holder.tv_name.setSelected(false);
            }
        }else {
            holder.tv_name.setEnabled(false);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
    }

    /**
     * The list is held by reference; call notifyDataSetChanged afterwards so the view refreshes.
     */
    public void setDatas(ArrayList<SubCoursesBean> datas) {
        this.datas = datas;
    }

}
