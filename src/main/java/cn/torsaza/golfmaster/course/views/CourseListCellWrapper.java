/*
 * Groups a course list row's text and image views as public fields, so they can be reached
 * directly.
 */
package cn.torsaza.golfmaster.course.views;

import android.widget.ImageView;
import android.widget.TextView;

public class CourseListCellWrapper {

    public TextView courseName;
    public TextView courseRange;
    public ImageView courseRating;
    public ImageView ivCourseItem;
    public ImageView logo;
}
