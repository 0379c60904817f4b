/*
 * Serializable cart group that pairs one CartMemberBean with a list of Cart_styleBean items and
 * two String amounts, subtotal_price and sub_reduction_price; CartBean holds a list of these
 * groups.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart_productBean implements Serializable {

	private static final long serialVersionUID = -666340374141552402L;

	private CartMemberBean member;
	private String subtotal_price;
	private String sub_reduction_price;
	/**
	 * Held by reference; the setter neither copies the list nor checks it for null, so getProducts
	 * returns null until a list is set.
	 */
	private ArrayList<Cart_styleBean> products;

	public CartMemberBean getMember() {
		return member;
	}

	public void setMember(CartMemberBean member) {
		this.member = member;
	}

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

	public ArrayList<Cart_styleBean> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Cart_styleBean> products) {
		this.products = products;
	}

}
