package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * Each constant carries a display label.
 */
public enum OrderStatus implements Serializable {
	
	waiting_to_pay("等待付款"),//待支付
	paid("付款成功"),
	waiting_to_receive("等待收货"),//待收货
	waiting_to_evaluat("等待评价"),//待评价
	evaluated("已评价"),
	cancelled("已取消"),//取消
	closed("已关闭"),//关闭
	locked("锁定中");//锁定中	
	
	String string ;
	
	private OrderStatus(String s) {
		string = s;
	}

	/**
	 * @return the string
	 */
	public String getString() {
		return string;
	}

	/**
	 * @param string the string to set
	 */
	public void setString(String string) {
		this.string = string;
	}
	
	
}
