/*
 * Names a WrapperV1 specialization whose payload is an ArrayList of SubCoursesObject entries.
 */
package cn.torsaza.golfmaster.course.beans.pojo;

import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class SubCoursesPojo extends WrapperV1<ArrayList<SubCoursesObject>> {
}
