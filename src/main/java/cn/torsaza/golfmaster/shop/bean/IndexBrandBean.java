/*
 * Serializable bean combining an IndexPromotionBean list and an IndexSpecialBean list with the
 * strings title, more, url, uuid and next_page_title and an IndexMoreType item_type. Every
 * accessor stores and returns values as given, so no field is checked against item_type and unset
 * fields are null.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexBrandBean implements Serializable {

	private static final long serialVersionUID = 8836925089364105977L;
	private ArrayList<IndexPromotionBean> promotions;
	private ArrayList<IndexSpecialBean> specials;
	private String title;
	private String more;
	/**
	 * Kept as a plain String; nothing here parses or checks it.
	 */
	private String url;
	/**
	 * Typed as IndexMoreType, which has both lower-case and capitalised names, rather than
	 * IndexType.
	 */
	private IndexMoreType item_type;
	private String uuid;
	private String next_page_title;

	public ArrayList<IndexPromotionBean> getPromotions() {
		return promotions;
	}

	public void setPromotions(ArrayList<IndexPromotionBean> promotions) {
		this.promotions = promotions;
	}

	public ArrayList<IndexSpecialBean> getSpecials() {
		return specials;
	}

	public void setSpecials(ArrayList<IndexSpecialBean> specials) {
		this.specials = specials;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public IndexMoreType getItem_type() {
		return item_type;
	}

	public void setItem_type(IndexMoreType item_type) {
		this.item_type = item_type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNext_page_title() {
		return next_page_title;
	}

	public void setNext_page_title(String next_page_title) {
		this.next_page_title = next_page_title;
	}

}
