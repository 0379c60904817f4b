/*
 * Serializable titled list of SubCoursesBean entries, stored by reference and null until set. With
 * no serialVersionUID declared, the runtime derives one from the class structure, so changing the
 * members changes that id.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCourseGroupsBean implements Serializable {
    private ArrayList<SubCoursesBean> sub_courses;
    private String title;

    public ArrayList<SubCoursesBean> getSub_courses() {
        return sub_courses;
    }

    public void setSub_courses(ArrayList<SubCoursesBean> sub_courses) {
        this.sub_courses = sub_courses;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
