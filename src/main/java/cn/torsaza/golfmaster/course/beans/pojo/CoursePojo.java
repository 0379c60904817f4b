/*
 * Fixes WrapperV1's type argument to an ArrayList of CoursesObject as a named subclass.
 */
package cn.torsaza.golfmaster.course.beans.pojo;

import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class CoursePojo extends WrapperV1<ArrayList<CoursesObject>> {
}
