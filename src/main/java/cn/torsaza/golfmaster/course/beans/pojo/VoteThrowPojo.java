/*
 * Names a WrapperV1 specialization carrying a single CoursesObject payload.
 */
package cn.torsaza.golfmaster.course.beans.pojo;

import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class VoteThrowPojo extends WrapperV1<CoursesObject> {
}
