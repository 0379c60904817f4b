package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * One way to pay an order at the cashier (ali_pay, wechat_pay, union_pay, wallet_pay), with the
 * price after its discount and, for the wallet, the balance.
 */
public class PayMethodBean implements Serializable {

	private static final long serialVersionUID = -3178563328830417286L;
	private String name;
	private String desc;
	private String explain;
	/**
	 * Amounts and prices are strings and are not parsed here. balance matters for wallet_pay only.
	 */
	private String amount;
	private String discount_price;
	private String balance;
	private boolean has_payment_code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public String getExplain() {
		return explain;
	}

	public String getAmount() {
		return amount;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	/**
	 * discount_price can be replaced after loading; the other price fields cannot.
	 */
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getBalance() {
		return balance;
	}

	public boolean isHas_payment_code() {
		return has_payment_code;
	}
}
