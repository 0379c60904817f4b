/*
 * Binds WrapperV10 to a single CourseInfoBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class CourseInfoPojo extends WrapperV10<CourseInfoBean> {
}
