/*
 * Binds WrapperV1 to an ArrayList of CourseBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class CoursePojo extends WrapperV1<ArrayList<CourseBean>> {
}
