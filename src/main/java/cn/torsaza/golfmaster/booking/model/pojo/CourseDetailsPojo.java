/*
 * Binds WrapperV1 to a single CourseDetailsBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CourseDetailsBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class CourseDetailsPojo extends WrapperV1<CourseDetailsBean> {
}
