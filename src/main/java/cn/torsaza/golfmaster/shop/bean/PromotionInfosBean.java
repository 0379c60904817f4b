package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A promotion of a product: its label and its text.
 */
public class PromotionInfosBean implements Serializable {

	private static final long serialVersionUID = -1239073154829033973L;
	/**
	 * Same shape as Amount_hash: lable is the label and desc the promotion text.
	 */
	private String lable;
	private String desc;

	public String getLable() {
		return lable;
	}

	public String getDesc() {
		return desc;
	}
}
