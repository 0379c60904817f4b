/*
 * Serializable holder for one row of the tour order list: uuid, title, start date, state and total
 * fee. All fields are kept as strings and stay null until their setters are called.
 */
package cn.torsaza.golfmaster.tourism.bean;

import java.io.Serializable;

/**
 * 旅游订单列表的一项
 */
public class TourismOrederBean implements Serializable {
    /**
     * Explicit serial id, so the serialized form does not rest on a value computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String begin_at;
    private String state;
    private String total_fee;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(String begin_at) {
        this.begin_at = begin_at;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
