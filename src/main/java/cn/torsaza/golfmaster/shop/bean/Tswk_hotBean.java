/*
 * Holds a home-page section's uuid, title, url, item_type and product list. It has the same fields
 * as IndexHotProductBean except the more text, and offers getters only.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page section of this week's hot products (本周热门).
 */
public class Tswk_hotBean implements Serializable {

	private static final long serialVersionUID = 1439041255466789147L;
	private String uuid;
	private String title;
	private String url;
	private IndexMoreType item_type;
	private ArrayList<ProductBean> products;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public IndexMoreType getItem_type() {
		return item_type;
	}

	/**
	 * Returns the held list, not a copy.
	 */
	public ArrayList<ProductBean> getProducts() {
		return products;
	}
}
