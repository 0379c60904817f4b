package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The club (会员) a group of cart products belongs to, with its checkout tick; deleteSelected is the
 * tick of the cart's edit mode and stays on this side.
 */
public class CartMemberBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 5208334416937712845L;
	private String uuid;
	private String name;
	private String image;
	private String url;
	private boolean selected;
	private boolean deleteSelected;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDeleteSelected() {
		return deleteSelected;
	}

	public void setDeleteSelected(boolean deleteSelected) {
		this.deleteSelected = deleteSelected;
	}

	/**
	 * Shallow copy; every field is a String or a boolean.
	 */
	@Override
	public CartMemberBean clone() {
		try {
			// The copy starts with the same selected and deleteSelected ticks as this bean.
			return (CartMemberBean) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen: the class implements Cloneable, so super.clone does not throw
			// here.
			throw new AssertionError(e);
		}
	}
}
