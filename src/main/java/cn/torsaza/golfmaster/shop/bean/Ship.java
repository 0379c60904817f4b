package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A shipping address (收货地址) of the signed-in user, as the /v1/shop/ships endpoints send it.
 */
public class Ship implements Serializable {

	private static final long serialVersionUID = 2730418254390717625L;
	private String uuid;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String region;
	/**
	 * Street part only; obtainAddress joins it behind province, city and region.
	 */
	private String address;
	private boolean is_default;
	/**
	 * The address the order being placed uses.
	 */
	private boolean is_using;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean is_default() {
		return is_default;
	}

	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}

	public boolean is_using() {
		return is_using;
	}

	/**
	 * Province, city and region, e.g. "广东省 深圳市 南山区"; parts not set are left out.
	 */
	public String obtainNoAddress() {
		StringBuilder builder = new StringBuilder();
		for (String part : new String[]{province, city, region}) {
			// Empty parts are skipped before the space is added, so a missing city never leaves a
			// double space. With city null the result is "广东省 南山区".
			if (part == null || part.length() == 0) continue;
			if (builder.length() > 0) builder.append(' ');
			builder.append(part);
		}
		return builder.toString();
	}

	/**
	 * The text of the city button: the same as obtainNoAddress.
	 */
	public String obtainCity() {
		// Changing obtainNoAddress changes this text too.
		return obtainNoAddress();
	}

	/**
	 * The whole address: province, city and region followed by the street.
	 */
	public String obtainAddress() {
		// There is no space before the street: "广东省 深圳市 南山区" plus "科技园" gives "广东省 深圳市 南山区科技园". A
		// null street gives only the regions.
		return obtainNoAddress() + (address == null ? "" : address);
	}
}
