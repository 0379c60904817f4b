package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * One row of the settlement amounts of an order, e.g. 商品金额 / ¥128.00.
 */
public class Amount_hash implements Serializable {

	private static final long serialVersionUID = 4058543716161809136L;
	/**
	 * lable is the row's name and desc its amount, as in 商品金额 / ¥128.00.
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
