/*
 * Serializable, cloneable cart summary: a list of Cart_productBean groups, a select-all flag, and
 * a settlement count, price and description, with the price kept as a String.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartBean implements Serializable ,Cloneable {

	private static final long serialVersionUID = -66549932452609199L;
	private ArrayList<Cart_productBean> carts;

	private boolean selected_all;

	public boolean isSelected_all() {
		return selected_all;
	}

	private int settlement_count;
	private String settlement_price;
	private String settlement_desc;

	public void setSelected_all(boolean selected_all) {
		this.selected_all = selected_all;
	}

	public int getSettlement_count() {
		return settlement_count;
	}

	public void setSettlement_count(int settlement_count) {
		this.settlement_count = settlement_count;
	}

	public String getSettlement_price() {
		return settlement_price;
	}

	public void setSettlement_price(String settlement_price) {
		this.settlement_price = settlement_price;
	}

	public String getSettlement_desc() {
		return settlement_desc;
	}

	public void setSettlement_desc(String settlement_desc) {
		this.settlement_desc = settlement_desc;
	}

	/**
	 * super.clone() makes a shallow copy, so the clone shares the same carts list and its entries
	 * with this object. Object.clone does not throw for a class that implements Cloneable, so the
	 * copy comes from the try branch.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public ArrayList<Cart_productBean> getCarts() {
		return carts;
	}

	public void setCarts(ArrayList<Cart_productBean> carts) {
		this.carts = carts;
	}

}
