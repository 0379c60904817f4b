/*
 * Holds the payment status of an order: the amount paid, the payment state, the balance and coupon
 * amounts set against it, and the payment time as text.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class PayStatusBean implements Serializable {

    private static final long serialVersionUID = -7467412658201810447L;
    /**
     * The two status strings, in order: index 0 not bound, index 1 bound.
     */
    public static final String[] PAY_STATUS = {"not_bound", "bound"};

    /**
     * Amounts are float and read 0 when the data left them out.
     */
    private float actual_payment; //实际付款
    private String pay_state;//支付状态
    private float used_balance;//余额抵消
    private float coupon;//优惠券
    private String paid_at;//支付时间

    public float getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(float actual_payment) {
        this.actual_payment = actual_payment;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public float getUsed_balance() {
        return used_balance;
    }

    public void setUsed_balance(float used_balance) {
        this.used_balance = used_balance;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public void setPaid_at(String paid_at) {
        this.paid_at = paid_at;
    }
}
