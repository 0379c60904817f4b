package cn.torsaza.golfmaster.beans;

/**
 * 新领取的优惠券
 */
public class NewCoupon {
}
