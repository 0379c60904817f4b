/*
 * Fixes WrapperV1's type parameter to an ArrayList of CityBean, as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class CityPojo extends WrapperV1<ArrayList<CityBean>> {
}
