/*
 * Serializable holder for a ShopOrderComment list and a CountMap; both getters substitute a fresh
 * default when the field is null, so they never return null.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsReturnBean implements Serializable {
	private static final long serialVersionUID = 3355944076233468436L;
	private ArrayList<ShopOrderComment> comments;
	private CountMap count_map;

	public ArrayList<ShopOrderComment> getComments() {
		// The default is not stored, so items added to it are lost, and each call while the field
		// is null returns a new list.
		return comments == null ? new ArrayList<ShopOrderComment>() : comments;
	}

	public void setComments(ArrayList<ShopOrderComment> comments) {
		this.comments = comments;
	}

	public CountMap getCount_map() {
		return count_map == null ? new CountMap() : count_map;
	}

	public void setCount_map(CountMap count_map) {
		this.count_map = count_map;
	}

}
