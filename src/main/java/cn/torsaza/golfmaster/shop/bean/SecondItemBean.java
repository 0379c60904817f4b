package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The strip banner of a category page.
 */
public class SecondItemBean implements Serializable {

	/**
	 * A fixed id, so serialized copies keep matching this class across builds.
	 */
	private static final long serialVersionUID = 3918956045417766999L;
	private String image;
	private String uuid;

	public String getImage() {
		return image;
	}

	public String getUuid() {
		return uuid;
	}
}
