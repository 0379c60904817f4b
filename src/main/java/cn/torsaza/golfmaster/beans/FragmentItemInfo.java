/*
 * Describes one fragment entry: a title, a label, the class to instantiate and its argument
 * Bundle, plus an item id and a shown flag. Only the shown flag changes after construction,
 * through setShowed.
 */
package cn.torsaza.golfmaster.beans;

import android.os.Bundle;

import java.io.Serializable;

public class FragmentItemInfo implements Serializable {

	private static final long serialVersionUID = -2661293315528093992L;
	private int itemId;
	private final String title;
	private final String lable;
	private final Class<?> clazz;
	private final Bundle args;
	private boolean isShowed = false;

	public FragmentItemInfo(int itemId, String title, String lable, Class<?> clazz, Bundle args) {
		this.itemId = itemId;
		this.title = title;
		this.lable = lable;
		this.clazz = clazz;
		this.args = args;
	}

	/**
	 * Without an id argument, itemId keeps the int default 0.
	 */
	public FragmentItemInfo(String title, String lable, Class<?> clazz, Bundle args) {
		this.title = title;
		this.lable = lable;
		this.clazz = clazz;
		this.args = args;
	}


	public int getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Bundle getArgs() {
		return args;
	}

	public String getLable() {
		return lable;
	}

	public boolean isShowed() {
		return isShowed;
	}

	public void setShowed(boolean showed) {
		isShowed = showed;
	}
}
