/*
 * Serializable bean grouping a name, a banner list, three separate ProductBean lists and a
 * Products_list_style value. Each setter stores the given reference as is and each getter returns
 * it, so a list the caller changes after setting it is changed here too, and any field left unset
 * reads as null.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AmbryDetailBean implements Serializable {

	
	private static final long serialVersionUID = 8567617294409012700L;
	
	private ArrayList<ShopBannerBean> banners;
	
	private ArrayList<ProductBean> grid_products;
	
	private ArrayList<ProductBean> list_products;
	
	private String name;
	
	private ArrayList<ProductBean> products;
	
	/**
	 * Unlike AllBean, which keeps the list style as an int, this class types it as
	 * Products_list_style.
	 */
	private Products_list_style products_list_style;

	public ArrayList<ShopBannerBean> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<ShopBannerBean> banners) {
		this.banners = banners;
	}

	public ArrayList<ProductBean> getGrid_products() {
		return grid_products;
	}

	public void setGrid_products(ArrayList<ProductBean> grid_products) {
		this.grid_products = grid_products;
	}

	public Products_list_style getProducts_list_style() {
		return products_list_style;
	}

	public void setProducts_list_style(Products_list_style products_list_style) {
		this.products_list_style = products_list_style;
	}

	public ArrayList<ProductBean> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductBean> products) {
		this.products = products;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProductBean> getList_products() {
		return list_products;
	}

	public void setList_products(ArrayList<ProductBean> list_products) {
		this.list_products = list_products;
	}

	
	
	
	
	
	
}
