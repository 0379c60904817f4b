/*
 * Carries a ServerAppBean payload on top of whatever fields WrapperBean supplies, through a plain
 * getter and setter.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.ServerAppBean;
import cn.torsaza.golfmaster.beans.WrapperBean;

public class ServiceAppPojo extends WrapperBean {
	private ServerAppBean data;

	public ServerAppBean getData() {
		return data;
	}

	public void setData(ServerAppBean data) {
		this.data = data;
	}

}
