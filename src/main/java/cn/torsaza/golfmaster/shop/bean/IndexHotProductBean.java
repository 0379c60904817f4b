/*
 * Holds one home-page section: its uuid and title, a more text, a url, an item_type of
 * IndexMoreType and the products it lists. It offers getters only.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page section of selected products (精选好货).
 */
public class IndexHotProductBean implements Serializable {

	private static final long serialVersionUID = 3387491545245262459L;
	private String uuid;
	private String title;
	private String more;
	private String url;
	private IndexMoreType item_type;
	private ArrayList<ProductBean> products;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getMore() {
		return more;
	}

	public String getUrl() {
		return url;
	}

	public IndexMoreType getItem_type() {
		return item_type;
	}

	/**
	 * Returns the held list itself, so a caller's changes to it change this bean.
	 */
	public ArrayList<ProductBean> getProducts() {
		return products;
	}
}
