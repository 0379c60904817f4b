/*
 * Binds WrapperV10 to a single CourseIndexBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CourseIndexBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class CourseIndexPojo extends WrapperV10<CourseIndexBean> {
}
