/*
 * Extends UserInfoBean with profile-page data: an invitation code, several counts held as strings,
 * a group of URL fields and a list of DotsBean entries, each with a name, url and lable. It
 * inherits every UserInfoBean field and method, including needRefreshField and the "0" birthday
 * fallback, so a UserProfile can be passed anywhere a UserInfoBean is expected. Serialization
 * writes both its own fields and the inherited ones.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile extends UserInfoBean implements Serializable{
	/**
	 * Kept separate from the parent's serialVersionUID; each class in the hierarchy is versioned
	 * on its own, and changing either breaks reading UserProfile data serialized earlier.
	 */
	private static final long serialVersionUID = 3593703745514490907L;
	
	private String user_invitation_code;
	/**
	 * The counts are strings, so numeric use needs parsing first, and a null or non-numeric value
	 * makes that parsing throw NumberFormatException.
	 */
	private String questions_count;
	private String answers_count;
	private String shop_order_count;
	private String member_center_url;
	private String balance_desc_url;
	private String lottery_inner_url;
	private String balance_url;
	private String coupon_url;
	private String score_url;
	private String booking_order_count;
	private String travel_order_count;
	private String activity_order_count;
	private ArrayList<DotsBean> dots;

	public String getUser_invitation_code() {
		return user_invitation_code;
	}

	public void setUser_invitation_code(String user_invitation_code) {
		this.user_invitation_code = user_invitation_code;
	}

	public String getQuestions_count() {
		return questions_count;
	}

	public void setQuestions_count(String questions_count) {
		this.questions_count = questions_count;
	}

	public String getAnswers_count() {
		return answers_count;
	}

	public void setAnswers_count(String answers_count) {
		this.answers_count = answers_count;
	}

	public String getShop_order_count() {
		return shop_order_count;
	}

	public void setShop_order_count(String shop_order_count) {
		this.shop_order_count = shop_order_count;
	}

	public String getMember_center_url() {
		return member_center_url;
	}

	public void setMember_center_url(String member_center_url) {
		this.member_center_url = member_center_url;
	}

	public String getBalance_desc_url() {
		return balance_desc_url;
	}

	public void setBalance_desc_url(String balance_desc_url) {
		this.balance_desc_url = balance_desc_url;
	}

	public String getLottery_inner_url() {
		return lottery_inner_url;
	}

	public void setLottery_inner_url(String lottery_inner_url) {
		this.lottery_inner_url = lottery_inner_url;
	}

	public String getBalance_url() {
		return balance_url;
	}

	public void setBalance_url(String balance_url) {
		this.balance_url = balance_url;
	}

	public String getCoupon_url() {
		return coupon_url;
	}

	public void setCoupon_url(String coupon_url) {
		this.coupon_url = coupon_url;
	}

	public String getScore_url() {
		return score_url;
	}

	public void setScore_url(String score_url) {
		this.score_url = score_url;
	}

	public String getBooking_order_count() {
		return booking_order_count;
	}

	public void setBooking_order_count(String booking_order_count) {
		this.booking_order_count = booking_order_count;
	}

	public String getTravel_order_count() {
		return travel_order_count;
	}

	public void setTravel_order_count(String travel_order_count) {
		this.travel_order_count = travel_order_count;
	}

	public String getActivity_order_count() {
		return activity_order_count;
	}

	public void setActivity_order_count(String activity_order_count) {
		this.activity_order_count = activity_order_count;
	}

	public ArrayList<DotsBean> getDots() {
		return dots;
	}

	public void setDots(ArrayList<DotsBean> dots) {
		this.dots = dots;
	}

	/**
	 * Static, and it returns this class's constant, not the one in UserInfoBean.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Static nested, so instances need no enclosing UserProfile; it is Serializable, so the dots
	 * list can be serialized with the profile. The spelling lable is used as is in the field and
	 * its accessors.
	 */
	public static class DotsBean implements Serializable{
		private String name;
		private String url;
		private String lable;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getLable() {
			return lable;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}
	}
	
}
