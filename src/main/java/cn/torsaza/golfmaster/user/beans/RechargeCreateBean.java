/*
 * Serializable result of creating a recharge order: the order's uuid plus its amount.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 创建的充值单
 */
public class RechargeCreateBean implements Serializable {

    private String uuid;
    /**
     * Kept as text; parse it before comparing it with a numeric price.
     */
    private String amount;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
