/*
 * Serializable holder for one tour order's detail, with plain getters and setters per field. A
 * nested FeesBean list holds the fee breakdown as title and value pairs. Money and dates are kept
 * as text, and no field is parsed or checked here.
 */
package cn.torsaza.golfmaster.tourism.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 旅游订单详情；remaining_time 为剩余支付时间（秒）
 */
public class TourismOrderDetailsBean implements Serializable {
    /**
     * Explicit id, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String scode;
    private String title;
    private String state;
    /**
     * A double counting seconds; a fraction from the data is kept as is, e.g. 90.0 is a minute and
     * a half.
     */
    private double remaining_time;
    private String area_city;
    private String area_country;
    /**
     * Start and end are kept as strings exactly as received; the bean does no date parsing.
     */
    private String begin_at;
    private String end_at;
    /**
     * Counts are primitives, so they read 0 when never set, unlike the String fields, which stay
     * null.
     */
    private int adult_count;
    private int child_count;
    private String link_man;
    private String phone;
    private String insurance;
    /**
     * Total as text; any arithmetic needs parsing by the caller.
     */
    private String total_fee;
    /**
     * Null until set; there is no empty default.
     */
    private ArrayList<FeesBean> fees;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(double remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getArea_city() {
        return area_city;
    }

    public void setArea_city(String area_city) {
        this.area_city = area_city;
    }

    public String getArea_country() {
        return area_country;
    }

    public void setArea_country(String area_country) {
        this.area_country = area_country;
    }

    public String getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(String begin_at) {
        this.begin_at = begin_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getAdult_count() {
        return adult_count;
    }

    public void setAdult_count(int adult_count) {
        this.adult_count = adult_count;
    }

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public ArrayList<FeesBean> getFees() {
        return fees;
    }

    public void setFees(ArrayList<FeesBean> fees) {
        this.fees = fees;
    }

    /**
     * 费用明细的一项
     */
    public static class FeesBean implements Serializable {
        /**
         * Static nested class with its own id, so a FeesBean serializes on its own without an
         * outer order.
         */
        private static final long serialVersionUID = 1L;

        /**
         * One fee line's label and amount, both text.
         */
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
