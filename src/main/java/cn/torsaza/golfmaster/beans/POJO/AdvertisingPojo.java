/*
 * Carries an AdvertisingBean payload on top of whatever fields WrapperBean supplies, through a
 * plain getter and setter.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.AdvertisingBean;
import cn.torsaza.golfmaster.beans.WrapperBean;

public class AdvertisingPojo  extends WrapperBean {
	private AdvertisingBean data;

	public AdvertisingBean getData() {
		return data;
	}

	public void setData(AdvertisingBean data) {
		this.data = data;
	}

}
