/*
 * Fixes WrapperV1's type parameter to an ArrayList of Top100CourseBean, as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.Top100CourseBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class Top100CoursesPojo extends WrapperV1<ArrayList<Top100CourseBean>> {
}
