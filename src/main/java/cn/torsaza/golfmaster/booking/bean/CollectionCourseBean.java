package cn.torsaza.golfmaster.booking.bean;

/**
 * A course in the user’s frequently played list; the list and its menus use it as a course.
 */
public class CollectionCourseBean extends CourseBean {
}
