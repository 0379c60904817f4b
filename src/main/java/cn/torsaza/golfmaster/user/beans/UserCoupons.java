/*
 * Groups a user's booking and shop coupons, each as a count plus a list of Coupon objects. The
 * counts are separate fields, not computed from the list sizes, so a count and its list can
 * disagree unless the caller sets both.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCoupons implements Serializable{

	private int booking_coupons_count;
	private int shop_coupons_count;
	private ArrayList<Coupon> booking_coupons;
	private ArrayList<Coupon> shop_coupons;

	/**
	 * Explicit no-argument constructor; the counts start at 0 and the lists at null.
	 */
	public UserCoupons() {
	}

	public int getBooking_coupons_count() {
		return booking_coupons_count;
	}

	public void setBooking_coupons_count(int booking_coupons_count) {
		this.booking_coupons_count = booking_coupons_count;
	}

	public int getShop_coupons_count() {
		return shop_coupons_count;
	}

	public void setShop_coupons_count(int shop_coupons_count) {
		this.shop_coupons_count = shop_coupons_count;
	}

	public ArrayList<Coupon> getBooking_coupons() {
		return booking_coupons;
	}

	public void setBooking_coupons(ArrayList<Coupon> booking_coupons) {
		this.booking_coupons = booking_coupons;
	}

	public ArrayList<Coupon> getShop_coupons() {
		return shop_coupons;
	}

	public void setShop_coupons(ArrayList<Coupon> shop_coupons) {
		this.shop_coupons = shop_coupons;
	}
}
