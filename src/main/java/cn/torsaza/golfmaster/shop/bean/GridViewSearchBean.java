/*
 * Holds one hot-search string, read and written through its getter and setter.
 */
package cn.torsaza.golfmaster.shop.bean;

public class GridViewSearchBean {
	private String hotsearch;

	public String getHotsearch() {
		return hotsearch;
	}

	public void setHotsearch(String hotsearch) {
		this.hotsearch = hotsearch;
	}
}
