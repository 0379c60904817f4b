/*
 * Holds two lists of VoteCourseBean: top_five_courses and the full courses list. The getters
 * return the stored ArrayList itself, so a caller that edits the list changes the bean. Both lists
 * are null until set.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteBean implements Serializable {
    private static final long serialVersionUID = -94505603077960320L;
    private ArrayList<VoteCourseBean> top_five_courses, courses; // 前多少个球场, 球场列表

    public ArrayList<VoteCourseBean> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<VoteCourseBean> courses) {
        this.courses = courses;
    }

    public ArrayList<VoteCourseBean> getTop_five_courses() {
        return top_five_courses;
    }

    public void setTop_five_courses(ArrayList<VoteCourseBean> top_five_courses) {
        this.top_five_courses = top_five_courses;
    }

}
