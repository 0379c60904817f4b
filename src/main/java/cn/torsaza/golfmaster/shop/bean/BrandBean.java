/*
 * Holds a brand's uuid, name and image for serialization; uuid and name have setters, while image
 * can only be read.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A shop brand (品牌).
 */
public class BrandBean implements Serializable {

	/**
	 * Pins the serialized form's version so instances written earlier stay readable.
	 */
	private static final long serialVersionUID = 2578893523899569321L;
	private String uuid;
	private String name;
	private String image;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}
}
