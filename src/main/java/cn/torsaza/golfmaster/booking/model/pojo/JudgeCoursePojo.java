/*
 * Binds WrapperV10 to a single JudgeCourseBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.JudgeCourseBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class JudgeCoursePojo extends WrapperV10<JudgeCourseBean> {
}
