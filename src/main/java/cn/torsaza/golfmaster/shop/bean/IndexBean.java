/*
 * Serializable bean that gathers the shop index content into one object: a Share, a banner list,
 * category and possible_likes lists and three ad lists, plus single tswk_hot, brand and
 * hot_products beans. Each accessor passes the reference straight through, so lists are shared
 * with whoever set them and any unset field reads as null.
 */
package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexBean implements Serializable {

	private static final long serialVersionUID = 6825185760942797151L;
	/**
	 * The field is named shares but holds a single Share object.
	 */
	private Share shares;
	private ArrayList<ShopBannerBean> banners;
	private ArrayList<IndexCategoryBean> category_hots;
	/**
	 * Uses ProductBean, the same element type as the product lists in AmbryDetailBean.
	 */
	private ArrayList<ProductBean> possible_likes;
	private Tswk_hotBean tswk_hot;
	private IndexBrandBean brand;
	private IndexHotProductBean hot_products;
	/**
	 * ads1, ads2 and ads3 are separate lists of the same IndexAdBean type, each with its own
	 * accessors; nothing here merges or orders them.
	 */
	private ArrayList<IndexAdBean> ads1;
	private ArrayList<IndexAdBean> ads2;
	private ArrayList<IndexAdBean> ads3;

	public Share getShares() {
		return shares;
	}

	public void setShares(Share shares) {
		this.shares = shares;
	}

	public ArrayList<ShopBannerBean> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<ShopBannerBean> banners) {
		this.banners = banners;
	}

	public ArrayList<IndexCategoryBean> getCategory_hots() {
		return category_hots;
	}

	public void setCategory_hots(ArrayList<IndexCategoryBean> category_hots) {
		this.category_hots = category_hots;
	}

	public ArrayList<ProductBean> getPossible_likes() {
		return possible_likes;
	}

	public void setPossible_likes(ArrayList<ProductBean> possible_likes) {
		this.possible_likes = possible_likes;
	}

	public Tswk_hotBean getTswk_hot() {
		return tswk_hot;
	}

	public void setTswk_hot(Tswk_hotBean tswk_hot) {
		this.tswk_hot = tswk_hot;
	}

	public IndexBrandBean getBrand() {
		return brand;
	}

	public void setBrand(IndexBrandBean brand) {
		this.brand = brand;
	}

	public IndexHotProductBean getHot_products() {
		return hot_products;
	}

	public void setHot_products(IndexHotProductBean hot_products) {
		this.hot_products = hot_products;
	}

	public ArrayList<IndexAdBean> getAds1() {
		return ads1;
	}

	public void setAds1(ArrayList<IndexAdBean> ads1) {
		this.ads1 = ads1;
	}

	public ArrayList<IndexAdBean> getAds2() {
		return ads2;
	}

	public void setAds2(ArrayList<IndexAdBean> ads2) {
		this.ads2 = ads2;
	}

	public ArrayList<IndexAdBean> getAds3() {
		return ads3;
	}

	public void setAds3(ArrayList<IndexAdBean> ads3) {
		this.ads3 = ads3;
	}
	

}
