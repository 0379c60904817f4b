/*
 * Serializable pair of strings, promotion_info and promotion_lable, each read and written through
 * a plain getter and setter with no checks, so both are null until set.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class CartPromotionBean implements Serializable {
	private static final long serialVersionUID = -6875822663945539071L;
	private String promotion_info;
	private String promotion_lable;

	public String getPromotion_info() {
		return promotion_info;
	}

	public void setPromotion_info(String promotion_info) {
		this.promotion_info = promotion_info;
	}

	public String getPromotion_lable() {
		return promotion_lable;
	}

	public void setPromotion_lable(String promotion_lable) {
		this.promotion_lable = promotion_lable;
	}

}
