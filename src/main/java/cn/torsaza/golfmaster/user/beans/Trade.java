/*
 * Records one trade as a uuid, a float amount, a TradeInfo object and a creation time held as a
 * long, with no validation on any setter.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

public class Trade implements Serializable {

	private static final long serialVersionUID = 9074508340863271129L;
	private String uuid;
	private float money;
	private TradeInfo trade_info;
	/**
	 * Stored as a raw long; this class does not fix its unit.
	 */
	private long created_at;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public TradeInfo getTrade_info() {
		return trade_info;
	}
	public void setTrade_info(TradeInfo trade_info) {
		this.trade_info = trade_info;
	}
	public long getCreated_at() {
		return created_at;
	}
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	
}
