/*
 * Serializable recharge package made of a price and a description, both held as text.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 充值套餐
 */
public class RechargeBean implements Serializable {

    /**
     * Text, not a number, so callers must parse it before any arithmetic.
     */
    private String price;
    private String desc;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
