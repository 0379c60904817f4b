/*
 * Carries one search result: uuid, title, cover, price, original price and sold count, all strings
 * with getters only. It has no image, club price or routing fields.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A product in the search results.
 */
public class SearchProductBean implements Serializable {

	private static final long serialVersionUID = 4279607986874593109L;
	private String uuid;
	private String title;
	private String cover;
	private String price;
	private String original_price;
	private String sold_count;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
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
}
