/*
 * Lists golf courses by name and formatted distance in a plain ListView. The wildcard field
 * accepts a list of CourseBean or any subtype, such as scoring's Course. The caller passes the
 * list with setCourses and then calls notifyDataSetChanged.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.utils.FormatUtil;

import java.util.ArrayList;

/**
 * 选择球场的列表：球场名和距离（附近、搜索的 Course，地区的 CourseBean）
 */
public class CourseAdapter extends BaseAdapter {

    /**
     * Null until setCourses is called; getCount reports 0 in that case.
     */
    private ArrayList<? extends CourseBean> courses;

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public CourseBean getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder stored as the row's tag avoids repeating findViewById on recycled rows.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_course, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseBean course = getItem(position);
        holder.tv_name.setText(course.getName());
        // 没有距离（未定位）时不显示
        if (course.getDistance() != null) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            // The distance is shown in the number format that FormatUtil supplies.
            holder.tv_distance.setText(FormatUtil.obtainDistanceFormate().format(course.getDistance()));
        } else {
            // INVISIBLE rather than GONE keeps the space of the distance view, so the row layout
            // is the same with or without a distance.
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_distance;
    }

    /**
     * 不刷新列表，调用者自行 notifyDataSetChanged
     */
    public void setCourses(ArrayList<? extends CourseBean> courses) {
        this.courses = courses;
    }
}
