/*
 * Serializable, cloneable bean for one cart line: ids, image, title, style text, String prices,
 * quantity and max_quantity, two selection flags and several label and promotion strings. Fields
 * are declared in three places in the class, but each is a plain accessor pair with no checks.
 * clone gives a field-by-field copy that callers can edit without touching the original.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class Cart_styleBean implements Serializable ,Cloneable {
	
	private static final long serialVersionUID = 6574733106518301434L;
	private String uuid;
	private String image;
	private String style_desc;
	/**
	 * Prices here, including vip_price, are Strings, so any arithmetic on them needs parsing by
	 * the caller.
	 */
	private String price;
	/**
	 * Held apart from max_quantity with no check between them; any limit must be applied by
	 * callers.
	 */
	private int quantity;
	private int max_quantity;
	private boolean selected;
	private String title;
	
	/**
	 * Kept separate from selected; each flag has its own accessors, and clone copies both.
	 */
	private boolean deleteSelected;
	
	private String member_uuid;
	private String promotion_lable;
	private String vip_price;
	private String applicable_level_icon;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getStyle_desc() {
		return style_desc;
	}
	public void setStyle_desc(String style_desc) {
		this.style_desc = style_desc;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getMax_quantity() {
		return max_quantity;
	}
	public void setMax_quantity(int max_quantity) {
		this.max_quantity = max_quantity;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isDeleteSelected() {
		return deleteSelected;
	}
	public void setDeleteSelected(boolean deleteSelected) {
		this.deleteSelected = deleteSelected;
	}
	/**
	 * Public with a covariant Cart_styleBean return type, so callers need no cast and need not
	 * handle CloneNotSupportedException.
	 */
	@Override
	public Cart_styleBean clone() {
		Cart_styleBean obj = null;
		try {
			// Object.clone copies every instance field, including those declared further down;
			// since each is a String, int or boolean, the copy shares nothing mutable with this
			// object.
			obj = (Cart_styleBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			obj = new Cart_styleBean();
			obj.setDeleteSelected(isDeleteSelected());
			obj.setSelected(isSelected());
			obj.setUuid(getUuid());
			obj.setQuantity(getQuantity());
			obj.setImage(getImage());
			obj.setRed_lable(getRed_lable());
			obj.setBlack_lable(getBlack_lable());
			obj.setMax_quantity(getMax_quantity());
			obj.setPrice(getPrice());
			obj.setStyle_desc(getStyle_desc());
			obj.setCart_item_uuid(getCart_item_uuid());
			obj.setTitle(getTitle());
		}
		return obj;
	}
	
	/**
	 * Declared after clone but still an ordinary instance field, copied by super.clone() like the
	 * rest.
	 */
	private String cart_item_uuid;
	private String red_lable;
	private String black_lable;
	public String getCart_item_uuid() {
		return cart_item_uuid;
	}
	public void setCart_item_uuid(String cart_item_uuid) {
		this.cart_item_uuid = cart_item_uuid;
	}
	public String getRed_lable() {
		return red_lable;
	}
	public void setRed_lable(String red_lable) {
		this.red_lable = red_lable;
	}
	public String getBlack_lable() {
		return black_lable;
	}
	public void setBlack_lable(String black_lable) {
		this.black_lable = black_lable;
	}
	private String promotion_info;
	public String getPromotion_info() {
		return promotion_info;
	}
	public void setPromotion_info(String promotion_info) {
		this.promotion_info = promotion_info;
	}
	public String getMember_uuid() {
		return member_uuid;
	}
	public void setMember_uuid(String member_uuid) {
		this.member_uuid = member_uuid;
	}
	public String getPromotion_lable() {
		return promotion_lable;
	}
	public void setPromotion_lable(String promotion_lable) {
		this.promotion_lable = promotion_lable;
	}
	public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	public String getApplicable_level_icon() {
		return applicable_level_icon;
	}
	public void setApplicable_level_icon(String applicable_level_icon) {
		this.applicable_level_icon = applicable_level_icon;
	}
	
}
