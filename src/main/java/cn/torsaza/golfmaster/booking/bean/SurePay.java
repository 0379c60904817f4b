/*
 * Returns the order's uuid and its state after payment as two plain strings. The state text is
 * stored as given and is not checked against any set of values.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * The answer to a confirmed payment with coupon and balance.
 */
public class SurePay implements Serializable {

    private String order_uuid;
    private String order_state;

    public String getOrder_uuid() {
        return order_uuid;
    }

    public void setOrder_uuid(String order_uuid) {
        this.order_uuid = order_uuid;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
}
