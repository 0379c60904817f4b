/*
 * Fixes WrapperV10's type parameter to an ArrayList of CollectionCourseBean entries, giving it a
 * named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CollectionCourseBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class CollectionCoursePojo extends WrapperV10<ArrayList<CollectionCourseBean>> {

}
