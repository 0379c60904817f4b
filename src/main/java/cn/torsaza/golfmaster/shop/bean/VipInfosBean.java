package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A club (会员) level and the price of the product for it; an upgradeable level can be bought by a wallet recharge.
 */
public class VipInfosBean implements Serializable {

	private static final long serialVersionUID = 4203491116212019030L;
	private String level_name;
	private String level_image;
	private String level_price;
	private boolean selected;
	private boolean upgradeable;
	/**
	 * rechanrge_amount is the wallet recharge that buys this level. It applies only when
	 * upgradeable is true.
	 */
	private String rechanrge_amount;

	public String getLevel_name() {
		return level_name;
	}

	public String getLevel_image() {
		return level_image;
	}

	public String getLevel_price() {
		return level_price;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isUpgradeable() {
		return upgradeable;
	}

	public String getRechanrge_amount() {
		return rechanrge_amount;
	}
}
