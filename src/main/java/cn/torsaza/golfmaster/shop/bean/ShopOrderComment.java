package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A review (评价) of a product: who wrote it, when, its stars, text and pictures.
 */
public class ShopOrderComment implements Serializable {

	private static final long serialVersionUID = 3258404377687535941L;
	private String nickname;
	private String image;
	private String comment;
	private String created_at;
	/**
	 * level is a float and may hold fractions such as 4.5.
	 */
	private float level;
	private ArrayList<String> pictures;

	public String getNickname() {
		return nickname;
	}

	public String getImage() {
		return image;
	}

	public String getComment() {
		return comment;
	}

	public String getCreated_at() {
		return created_at;
	}

	public float getLevel() {
		return level;
	}

	public ArrayList<String> getPictures() {
		return pictures;
	}
}
