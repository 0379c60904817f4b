/*
 * Mutable holder for the recharge result; both values are strings, so format or parse them before
 * using them as numbers.
 */
package cn.torsaza.golfmaster.pay.bean;

import java.io.Serializable;

/**
 * 余额充值完成后的展示：会员等级与充值金额
 */
public class RechargeShow implements Serializable {
    private static final long serialVersionUID = 1L;

    private String level_name;
    private String amount;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
