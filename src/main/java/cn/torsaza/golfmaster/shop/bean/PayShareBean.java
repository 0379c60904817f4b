/*
 * Serializable result bean holding a uuid, a SpreadInfoBean and three strings, total_price,
 * notice_color and notice, each stored and returned as given.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class PayShareBean implements Serializable {
	private static final long serialVersionUID = -5680510988853374224L;
	private String uuid;
	/**
	 * Held by reference; the getter returns null if it was never set.
	 */
	private SpreadInfoBean spread_info;
	private String total_price;//创建订单:合计
	/**
	 * The existing comment names black or red, but the setter accepts any String, so code reading
	 * this field should handle other values.
	 */
	private String notice_color;//创建订单:black/red
	private String notice;//创建订单:合理提示

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getNotice_color() {
		return notice_color;
	}

	public void setNotice_color(String notice_color) {
		this.notice_color = notice_color;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public SpreadInfoBean getSpread_info() {
		return spread_info;
	}

	public void setSpread_info(SpreadInfoBean spread_info) {
		this.spread_info = spread_info;
	}
}
