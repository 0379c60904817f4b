package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * The order the server made of a booking.
 */
public class OrderBean implements Serializable {

    private String uuid;
    private String number;
    private String state;
    private float total_price;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }
}
