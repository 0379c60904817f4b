/*
 * Enum of five index target kinds, each returning a fixed label through getValue; unlike
 * IndexMoreType it has only the lower-case names.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public enum IndexType implements Serializable{
	brand("品牌"),
	product("商品详情"),
	category("分类页"),
	web("URL跳转"),
	detail("橱窗详情页");
	private String value;
	private IndexType(String value) {
		this.value = value;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
