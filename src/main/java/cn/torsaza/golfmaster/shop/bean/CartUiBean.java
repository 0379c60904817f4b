/*
 * Serializable bean that groups one member bean, one promotion, one subtotal and one
 * Cart_styleBean product, each stored and returned by reference through plain accessors.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class CartUiBean implements Serializable {

	
	private static final long serialVersionUID = 6133023685847630564L;
	private CartMemberBean member;
	private CartPromotionBean promotion;
	private CartSubTotalBean subtotal;
	/**
	 * Typed as a single Cart_styleBean rather than a list, unlike the products list in
	 * Cart_productBean.
	 */
	private Cart_styleBean product;

	public CartMemberBean getMember() {
		return member;
	}

	public void setMember(CartMemberBean member) {
		this.member = member;
	}

	public CartPromotionBean getPromotion() {
		return promotion;
	}

	public void setPromotion(CartPromotionBean promotion) {
		this.promotion = promotion;
	}

	public CartSubTotalBean getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(CartSubTotalBean subtotal) {
		this.subtotal = subtotal;
	}

	public Cart_styleBean getProduct() {
		return product;
	}

	public void setProduct(Cart_styleBean product) {
		this.product = product;
	}
	
}
