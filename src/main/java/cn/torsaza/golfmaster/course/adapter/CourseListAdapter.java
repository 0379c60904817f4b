/*
 * Binds a list of courses to rows that show the logo, the name, the distance from a given point
 * and a marker for courses whose aerial photo folder exists. setCoursesList replaces the data and
 * the origin together. getView reads both for every row it binds, computing the distance and
 * checking the disk each time.
 */
package cn.torsaza.golfmaster.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.model.CourseInfoModel;
import cn.torsaza.golfmaster.course.views.CourseListCellWrapper;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 测距的球场列表：名称、离当前位置的距离，已下载航拍图的球场带标记
 */
public class CourseListAdapter extends BaseAdapter {
    private final Context context;
    private List<CoursesObject> courses = new ArrayList<>();
    private double latitude;
    private double longitude;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    public void setCoursesList(List<CoursesObject> courses, double latitude, double longitude) {
        // A null list becomes empty so getCount never fails; this method does not notify observers
        // itself.
        this.courses = courses == null ? new ArrayList<CoursesObject>() : courses;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public CoursesObject getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseListCellWrapper cell;
        // Rows are recycled: the views found once are kept in the tag and reused for later
        // positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_list, null);
            cell = new CourseListCellWrapper();
            cell.logo = (ImageView) convertView.findViewById(R.id.logo);
            cell.courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            cell.courseRange = (TextView) convertView.findViewById(R.id.tv_course_range);
            cell.ivCourseItem = (ImageView) convertView.findViewById(R.id.iv_course_item);
            convertView.setTag(cell);
        } else {
            cell = (CourseListCellWrapper) convertView.getTag();
        }
        CoursesObject course = getItem(position);
        GlideImageLoader.create(cell.logo).loadImage(course.getLogo(), R.drawable.default_course_circle_logo);
        cell.courseName.setText(course.getCourse_name());
        // 没有定位时不显示距离
        if (latitude == 0 && longitude == 0) {
            cell.courseRange.setText("");
        } else {
            // Distance comes back in meters and is shown in km with one decimal, e.g. 12345 m
            // shows as 12.3km.
            float meters = CourseInfoModel.distance(longitude, latitude, course.getLongitude(), course.getLatitude());
            cell.courseRange.setText(String.format("%.1fkm", meters / 1000));
        }
        // The marker only tests that the course's folder under AERIALPHOTO_PATH exists, not what
        // is in it.
        boolean downloaded = new File(Contexts.AERIALPHOTO_PATH + course.getUuid() + "/").exists();
        cell.ivCourseItem.setVisibility(downloaded ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
