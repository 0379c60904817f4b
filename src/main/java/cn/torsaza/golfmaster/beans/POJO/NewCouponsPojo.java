/*
 * Fixes the WrapperV1 generic wrapper to carry an ArrayList of NewCoupon items, as a concrete
 * type.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.NewCoupon;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class NewCouponsPojo extends WrapperV1<ArrayList<NewCoupon>>{
}
