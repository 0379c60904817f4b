package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The order created from the cart; need_pay is false when nothing is left to pay.
 */
public class SubmitOrderResultBean implements Serializable {

	private static final long serialVersionUID = 1771458384316722348L;
	private String uuid;
	private String price;
	/**
	 * need_pay, not a zero price, tells whether a payment step follows.
	 */
	private boolean need_pay;

	public String getUuid() {
		return uuid;
	}

	public String getPrice() {
		return price;
	}

	public boolean isNeed_pay() {
		return need_pay;
	}
}
