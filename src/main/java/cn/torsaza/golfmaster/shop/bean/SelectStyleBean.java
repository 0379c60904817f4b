package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The style (款式) chosen on a product page: its text, quantity, price, club prices and promotions.
 */
public class SelectStyleBean implements Serializable {

	private static final long serialVersionUID = -2061389228818768931L;
	/**
	 * uuid names the chosen style. quantity is an int, while price stays a string.
	 */
	private String uuid;
	private String desc;
	private int quantity;
	private String price;
	private ArrayList<VipInfosBean> vip_infos;
	private ArrayList<PromotionInfosBean> promotion_infos;

	public String getUuid() {
		return uuid;
	}

	public String getDesc() {
		return desc;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<VipInfosBean> getVip_infos() {
		return vip_infos;
	}

	public ArrayList<PromotionInfosBean> getPromotion_infos() {
		return promotion_infos;
	}
}
