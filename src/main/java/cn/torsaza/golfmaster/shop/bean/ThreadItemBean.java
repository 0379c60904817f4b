package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The title row of a category page.
 */
public class ThreadItemBean implements Serializable {

	private static final long serialVersionUID = -2804572374233716110L;
	/**
	 * Renaming tittle changes the serialized form, and copies written before lose the title.
	 */
	private String tittle;

	public String getTittle() {
		return tittle;
	}
}
