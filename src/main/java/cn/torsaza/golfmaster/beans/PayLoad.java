/*
 * Holds one message's fields, each behind a plain getter and setter with no checks or defaults, so
 * any field never set stays null. String constants name content types, and the nested ACTION enum
 * pairs each constant with a lowercase string returned by getValue().
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

public class PayLoad implements Serializable {

	private static final long serialVersionUID = 1946567182495313482L;

	private String taskid;

	private String cid;
	private String tag;

	private Params params;

	private String action;

	private String messageid;


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Placed after its accessors, but like the other fields it stays null until setContent is
	 * called.
	 */
	private Content content;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Params getParams() {
		return params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	/**
	 * Exact, case-sensitive type values; the two news types are capitalized while the others are
	 * lowercase snake_case.
	 */
	public static final String TYPE_NEWS_LINK = "Link";
	public static final String TYPE_NEWS_RICHTXT = "RichTxt";
	public static final String TYPE_BOOKING = "booking";
	public static final String TYPE_NEW_COURSE = "new_course";
	public static final String TYPE_SHOP = "shop";
	public static final String TYPE_POKKA_COURSE = "pokka_course";
	public static final String TYPE_TOP_TEN_PRACTICE = "top_ten_practice";
	public static final String TYPE_TOP_TEN_RESORT = "top_ten_resort";
	public static final String TYPE_TOP_TEN_CLUB = "top_ten_club";
	public static final String TYPE_TOP_TEN_COMMUNITY = "top_ten_community";

	public enum ACTION{
        SHOW_ORDER("show_order"),
        SHOW_COURSE("show_course"),
        SHOW_NEWS("show_news"),
        SHOW_MATCH("show_match"),
        SHOW_FORUM("show_forum"),
        SHOW_WEBURL("show_weburl"),
        SHOW_VOTE("show_vote"),
        SHOW_BOOKING("show_booking"),
        SHOW_BEAUTIE("show_beautie"),
		SHOW_COUPONS("show_coupons"),
		SHOP_PRODUCTS_BY_CLASSES("shop_products_by_classes"),
		SHOP_PRODUCT("shop_product"),
		SHOP_PRODUCTS_BY_PLACE("shop_products_by_place"),
		SHOP_PRODUCTS_BY_BRAND("shop_products_by_brand"),
		SHOP_INDEX("shop_index"),
		SHOW_SHOP_ORDER("show_shop_order"),
		APP_INNER_URL("app_inner_url")
        ;
        String action;
        ACTION(String action){this.action=action;}

        /**
         * Returns the lowercase string given to the constructor, e.g. "show_order" for SHOW_ORDER;
         * valueOf("show_order") would throw IllegalArgumentException because name() is uppercase,
         * so map a received string by scanning values() and comparing getValue().
         */
        public String getValue(){
        	return this.action;
        }
    }
}
