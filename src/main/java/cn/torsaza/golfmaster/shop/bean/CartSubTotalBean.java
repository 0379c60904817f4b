/*
 * Serializable holder for two cart amounts, sub_reduction_price and subtotal_price, both kept as
 * Strings exactly as set, so no arithmetic or formatting happens here and unset values read as
 * null.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class CartSubTotalBean implements Serializable {

	private static final long serialVersionUID = -4805576998395494704L;
	private String sub_reduction_price;
	private String subtotal_price;

	public String getSubtotal_price() {
		return subtotal_price;
	}

	public void setSubtotal_price(String subtotal_price) {
		this.subtotal_price = subtotal_price;
	}

	public String getSub_reduction_price() {
		return sub_reduction_price;
	}

	public void setSub_reduction_price(String sub_reduction_price) {
		this.sub_reduction_price = sub_reduction_price;
	}

}
