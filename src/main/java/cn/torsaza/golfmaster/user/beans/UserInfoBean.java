/*
 * Models a user's account and profile data as Serializable fields, most of them strings, along
 * with gender constants, a table of localized years-of-experience labels and two nested constant
 * holders. Beyond plain accessors, getBirthday replaces a missing birthday with "0", and
 * needRefreshField overwrites a fixed group of display and status fields in one call, leaving
 * identity fields such as uuid and token as they were.
 */
package cn.torsaza.golfmaster.user.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = -428181646776240218L;

	/**
	 * Values meant for gender; because gender is a boxed Integer, it can also be null when never
	 * set.
	 */
	public static final int MALE = 1;// 男
	public static final int FEMALE = 2;// 女

	/**
	 * Filled once during class initialization from string resources through the application
	 * context, so that context must be reachable the first time UserInfoBean is loaded. The array
	 * holds five labels at indices 0 to 4, in resource order.
	 */
	public static final String[] YEARS_OF_EXPERIENCE_INFO = {
			GolfMasterApplication.getContext().getString(R.string.play_time_level_1),
			GolfMasterApplication.getContext().getString(R.string.play_time_level_2),
			GolfMasterApplication.getContext().getString(R.string.play_time_level_3),
			GolfMasterApplication.getContext().getString(R.string.play_time_level_4),
			GolfMasterApplication.getContext().getString(R.string.play_time_level_5) };

	/** uuid */
	private String uuid;
	/** TOKEN */
	private String token;
	/** 头像URL */
	private String image;
	/** 手机号 */
	private String phone;
	/** 会员描述 */
	private String description;
	/** VIP标志 */
	private boolean is_vip;
	/** 昵称 */
	private String nickname;
	/** 性别， 1=男，2=女 */
	private Integer gender;
	private String email;
	/** 积分 */
	private String score;
	/** 账号余额 */
	private String balance;
	private String vip_level;
	private String vip_level_icon;
	private String vip_level_name;
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int coupons_count;
	/** 球龄 */
	private Integer years_of_experience;
	/** 注册时间 */
	private String signuped_at;
	/** 最好成绩 */
	private String best_score;
	/** 差点 */
	private String handicap;
	/** 球场 */
	private String course;
	/** 毕业院校 */
	private String college;
	/** 生日 */
	private String birthday;
	/**
	 * These three flags are also overwritten together by needRefreshField.
	 */
	private boolean has_phone;
	private boolean have_hash_key;
	private boolean has_payment_code;

	public boolean isHave_hash_key() {
		return have_hash_key;
	}

	public void setHave_hash_key(boolean have_hash_key) {
		this.have_hash_key = have_hash_key;
	}

	public boolean isHas_phone() {
		return has_phone;
	}

	public void setHas_phone(boolean has_phone) {
		this.has_phone = has_phone;
	}

	public boolean isHas_payment_code() {
		return has_payment_code;
	}

	public void setHas_payment_code(boolean has_payment_code) {
		this.has_payment_code = has_payment_code;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getCoupons_count() {
		return coupons_count;
	}

	public void setCoupons_count(int coupons_count) {
		this.coupons_count = coupons_count;
	}

	public String getVip_level_icon() {
		return vip_level_icon;
	}

	public void setVip_level_icon(String vip_level_icon) {
		this.vip_level_icon = vip_level_icon;
	}

	public String getVip_level_name() {
		return vip_level_name;
	}

	public void setVip_level_name(String vip_level_name) {
		this.vip_level_name = vip_level_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		// Example: with birthday never set this returns "0" instead of null; any stored value is
		// returned unchanged.
		return birthday == null ? "0" : birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getYears_of_experience() {
		return years_of_experience;
	}

	public void setYears_of_experience(Integer years_of_experience) {
		this.years_of_experience = years_of_experience;
	}

	public String getSignuped_at() {
		return signuped_at;
	}

	public void setSignuped_at(String signuped_at) {
		this.signuped_at = signuped_at;
	}

	public String getBest_score() {
		return best_score;
	}

	public void setBest_score(String best_score) {
		this.best_score = best_score;
	}

	public String getHandicap() {
		return handicap;
	}

	public void setHandicap(String handicap) {
		this.handicap = handicap;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	/**
	 * Named after the field rather than following the isX pattern of the other boolean getters
	 * here.
	 */
	public boolean is_vip() {
		return is_vip;
	}

	public void setIs_vip(boolean is_vip) {
		this.is_vip = is_vip;
	}

	/**
	 * Assigns all nine arguments directly, nulls included, so a caller that wants to change only
	 * some of them must pass the current values for the rest. uuid, token, phone, gender, balance,
	 * score and the remaining profile fields are not touched.
	 */
	public void needRefreshField(String nickname, String image, boolean is_vip, String vip_level,
			String vip_level_icon, String vip_level_name, boolean have_hash_key, boolean has_phone,
			boolean has_payment_code) {
		this.nickname = nickname;
		this.image = image;
		this.is_vip = is_vip;
		this.vip_level = vip_level;
		this.vip_level_icon = vip_level_icon;
		this.vip_level_name = vip_level_name;
		this.have_hash_key = have_hash_key;
		this.has_phone = has_phone;
		this.has_payment_code = has_payment_code;
	}

	/**
	 * Non-static inner class used only to hold three int state codes; as compile-time constants
	 * they are read as UserInfoBean.UserState.X without an instance.
	 */
	public class UserState implements Serializable {

		private static final long serialVersionUID = 7222906184042190395L;
		public static final int CURRENT_AND_ONLINE = 1;
		public static final int CURRENT_AND_NOT_ONLINE = 2;
		public static final int NOT_CURRENT = 3;
	}

	// 请求参数常量
	public class RequestParam implements Serializable {

		/**
		 * Request parameter keys; UUID maps to "user_uuid", not to "uuid".
		 */
		public static final String UUID = "user_uuid";
		public static final String PASS = "password";
		public static final String PHONE = "phone";
		public static final String DESCRIPTION = "description";
		private static final long serialVersionUID = 5139815089564872071L;
	}


}
