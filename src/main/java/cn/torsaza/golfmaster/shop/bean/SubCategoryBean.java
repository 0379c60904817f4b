package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * First page of a category: its sub-categories and its products.
 */
public class SubCategoryBean implements Serializable {

	private static final long serialVersionUID = 1347390384969151758L;
	/**
	 * Both lists come with the category's first page.
	 */
	private ArrayList<CategoryBean> sub_categories;
	private ArrayList<ProductBean> products;

	public ArrayList<CategoryBean> getSub_categories() {
		return sub_categories;
	}

	public ArrayList<ProductBean> getProducts() {
		return products;
	}
}
