/*
 * Enum of index item kinds, each with a fixed label from getValue; brand, product, category and
 * detail also exist capitalised with the same label, while web exists only in lower case.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public enum IndexMoreType implements Serializable{
	brand("品牌"),
	product("商品详情"),
	category("分类页"),
	detail("橱窗详情页"),
	Brand("品牌"),
	Product("商品详情"),
	Category("分类页"),
	web("URL跳转"),
	Detail("橱窗详情页");
	private String value;
	private IndexMoreType(String value) {
		this.value = value;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
