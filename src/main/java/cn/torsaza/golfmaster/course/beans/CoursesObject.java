/*
 * Carries one course's identity, location, logo, aerial photo path, update time and sub-courses;
 * it is serializable so it can travel in an Intent extra, as StartGameActivity reads it.
 */
package cn.torsaza.golfmaster.course.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可测距的球场：位置、航拍图压缩包地址与更新时间；子球场（含球洞）另行获取
 */
public class CoursesObject implements Serializable {
    /**
     * A fixed value, so serialized copies still read back after changes that leave the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The uuid also names the course's aerial photo folder, which StartGameActivity and
     * CourseListAdapter build from it.
     */
    private String uuid;
    private String course_name;
    /**
     * CourseInfoModel matches this against a province name by containment either way, and collects
     * it for the province list.
     */
    private String province;
    private String city;
    private String logo;
    /**
     * Coordinates in degrees; CourseListAdapter and CourseInfoModel pass them to
     * Location.distanceBetween as the end point.
     */
    private double latitude;
    private double longitude;
    private String aerial_photo_path;
    private long updated_at;
    /**
     * Null until set; StartGameActivity treats null as a course with no holes.
     */
    private ArrayList<SubCoursesObject> subCourses;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAerial_photo_path() {
        return aerial_photo_path;
    }

    public void setAerial_photo_path(String aerial_photo_path) {
        this.aerial_photo_path = aerial_photo_path;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public ArrayList<SubCoursesObject> getSubCourses() {
        return subCourses;
    }

    public void setSubCourses(ArrayList<SubCoursesObject> subCourses) {
        this.subCourses = subCourses;
    }
}
