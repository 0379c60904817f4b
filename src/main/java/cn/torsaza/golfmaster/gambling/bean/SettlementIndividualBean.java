/*
 * Carries one person's settlement line: a name, a total fee and a current fee, all as strings with
 * plain accessors. The fees are not parsed or summed here, so they read back exactly as set and
 * any arithmetic needs parsing first.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

public class SettlementIndividualBean implements Serializable {

    private static final long serialVersionUID = 3536054086316420471L;

    private String name;
    private String total_sum_fee;
    private String current_fee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_sum_fee() {
        return total_sum_fee;
    }

    public void setTotal_sum_fee(String total_sum_fee) {
        this.total_sum_fee = total_sum_fee;
    }

    public String getCurrent_fee() {
        return current_fee;
    }

    public void setCurrent_fee(String current_fee) {
        this.current_fee = current_fee;
    }
}
