/*
 * Groups the three parts of the booking home screen in one object: a list of banners, a Sort of
 * choices and a list of courses, each stored and returned as given with no checks.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;
import cn.torsaza.golfmaster.beans.BannerBean;

/**
 * The booking home payload: banners, the sort and filter choices and a page of courses.
 */
public class CourseIndexBean implements Serializable {

    private ArrayList<BannerBean> banner;
    private Sort sort;
    /**
     * Null until set, so a caller should check before iterating.
     */
    private ArrayList<CourseBean> courses;

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerBean> banner) {
        this.banner = banner;
    }

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public ArrayList<CourseBean> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<CourseBean> courses) {
        this.courses = courses;
    }
}
