package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * An entry of a shop showcase or of the shop home page: what it shows and, by type, which screen a tap opens (see DataModel.intentData).
 */
public class AmbryBean implements Serializable {

	private static final long serialVersionUID = -660279162182734654L;
	private String uuid;
	private String title;
	private String next_page_title;
	private String image;
	private String url;
	/**
	 * type picks the screen a tap opens. DataModel.intentData takes it together with uuid,
	 * next_page_title and url.
	 */
	private IndexType type;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getNext_page_title() {
		return next_page_title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public IndexType getType() {
		return type;
	}
}
