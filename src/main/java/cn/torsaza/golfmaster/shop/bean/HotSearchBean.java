/*
 * Serializable pair of strings, place_uuid and lable, set and read through plain accessors with no
 * checks or defaults, so both start as null.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class HotSearchBean implements Serializable{
	private static final long serialVersionUID = 7520927477946579144L;
	private String place_uuid;
	private String lable;
	public String getPlace_uuid() {
		return place_uuid;
	}
	public void setPlace_uuid(String place_uuid) {
		this.place_uuid = place_uuid;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	
}
