/*
 * Serializable label entry holding a lable string plus usable and selected flags, both false until
 * set; the boolean getters are named getUsable and getSelected rather than isUsable and
 * isSelected.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class LabesBean implements Serializable{
	private static final long serialVersionUID = -5216694566082741587L;
	private String lable;
	private boolean usable;
	private boolean selected;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public boolean getUsable() {
		return usable;
	}

	public void setUsable(boolean usable) {
		this.usable = usable;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
