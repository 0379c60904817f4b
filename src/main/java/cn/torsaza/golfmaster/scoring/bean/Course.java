/*
 * Scoring's course type. It adds nothing to CourseBean, so CourseAdapter can list it in the same
 * way.
 */
package cn.torsaza.golfmaster.scoring.bean;

import cn.torsaza.golfmaster.booking.bean.CourseBean;

/**
 * 记分选择的球场（附近、搜索），与订场的球场同样显示
 */
public class Course extends CourseBean {
    private static final long serialVersionUID = -1526043861937226503L;
}
