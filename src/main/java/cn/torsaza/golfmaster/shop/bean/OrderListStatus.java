/*
 * Enum of five order list filters, each with a fixed label from getValue; no setter exists, so the
 * labels stay constant.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public enum OrderListStatus implements Serializable{
	all("全部"),
	waiting_to_pay("待支付"),
	waiting_to_receive("待收货"),
	waiting_to_evaluate("待评价"),
	after_sale_services("返修/退换");
	private String value;
	private OrderListStatus(String value) {
		this.value = value;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
