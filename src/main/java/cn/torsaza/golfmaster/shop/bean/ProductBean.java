/*
 * Carries one product for shop lists, with two picture fields (image and cover), price, original
 * price, club price and sold count as strings. It also holds the url, next_page_title and
 * IndexType that route a tap, and offers getters only.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A product as shop lists show it: cover, title, prices and sales, and where a tap leads.
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = -4015139437373328445L;
	private String uuid;
	private String title;
	private String image;
	private String cover;
	/**
	 * The price is kept as received; IndexRecommendAdapter formats it with
	 * FormatUtil.obtainShopPriceFormat and prepends ¥.
	 */
	private String price;
	private String original_price;
	private String sold_count;
	private String vip_price;
	private String url;
	private String next_page_title;
	/**
	 * IndexRecommendAdapter passes type, uuid, next_page_title and url together to
	 * DataModel.intentData.
	 */
	private IndexType type;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getCover() {
		return cover;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getSold_count() {
		return sold_count;
	}

	public String getVip_price() {
		return vip_price;
	}

	public String getUrl() {
		return url;
	}

	public String getNext_page_title() {
		return next_page_title;
	}

	public IndexType getType() {
		return type;
	}
}
