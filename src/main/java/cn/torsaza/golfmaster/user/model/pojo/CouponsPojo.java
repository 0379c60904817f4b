/*
 * Binds the WrapperV1 response type to a list of Coupon entries.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.user.beans.Coupon;

import java.util.ArrayList;

public class CouponsPojo extends WrapperV1<ArrayList<Coupon>>{
}
