package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A product of an order as the review list shows it; can_evaluate tells whether it still waits for a review.
 */
public class EvaluationSingleBean implements Serializable {

	private static final long serialVersionUID = 466094923130666447L;
	private String uuid;
	private String title;
	private String image;
	private String order_item_uuid;
	private boolean can_evaluate;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getOrder_item_uuid() {
		return order_item_uuid;
	}

	/**
	 * The getter is named after the field. false means the product no longer waits for a review.
	 */
	public boolean getCan_evaluate() {
		return can_evaluate;
	}
}
