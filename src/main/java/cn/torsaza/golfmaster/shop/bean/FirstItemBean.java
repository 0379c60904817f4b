package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A tile of the four-tile grid of a category page.
 */
public class FirstItemBean implements Serializable {

	/**
	 * A fixed id: serialized copies stay readable across builds as long as it is unchanged.
	 */
	private static final long serialVersionUID = -3530254075686432479L;
	private String image;
	private String title;
	private String uuid;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUuid() {
		return uuid;
	}
}
