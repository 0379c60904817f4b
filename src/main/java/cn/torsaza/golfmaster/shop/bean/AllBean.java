/*
 * Holds the shop content for one response as a serializable bean: a banner list, a list of grid
 * items, single strip, thread and product beans, and an integer list style. Every accessor reads
 * or writes its field directly, with no checks, copies or defaults, so each getter returns null
 * (or 0 for the style) until its setter has run.
 */
package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.beans.BannerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllBean implements Serializable{

	private static final long serialVersionUID = -2292608658616116941L;
	
	private ArrayList<BannerBean> banners;
	
	private ArrayList<FirstItemBean> grid_products;
	
	private SecondItemBean strip_products;
	
	private ThreadItemBean threadItemBeans;
	
	private ProductBean products;
	
	private int products_list_style;

	/**
	 * Declared to return List although the field and setter use ArrayList, so callers see only the
	 * List interface while the stored object is the same ArrayList that was set.
	 */
	public List<BannerBean> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<BannerBean> banners) {
		this.banners = banners;
	}

	public ArrayList<FirstItemBean> getGrid_products() {
		return grid_products;
	}

	public void setGrid_products(ArrayList<FirstItemBean> grid_products) {
		this.grid_products = grid_products;
	}
	
	public SecondItemBean getStrip_products() {
		return strip_products;
	}

	public void setStrip_products(SecondItemBean strip_products) {
		this.strip_products = strip_products;
	}
	public ThreadItemBean getThreadItemBeans() {
		return threadItemBeans;
	}

	public void setThreadItemBeans(ThreadItemBean threadItemBeans) {
		this.threadItemBeans = threadItemBeans;
	}
	public ProductBean getProducts() {
		return products;
	}

	public void setProducts(ProductBean products) {
		this.products = products;
	}
	public int getProducts_list_style() {
		return products_list_style;
	}

	public void setProducts_list_style(int products_list_style) {
		this.products_list_style = products_list_style;
	}

	

	
}
