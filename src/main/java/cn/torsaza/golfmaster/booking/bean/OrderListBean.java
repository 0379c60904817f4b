/*
 * Describes one order of a list: its uuid, number, state text, total price, two times, a scoreable
 * flag and its CourseBean, all as plain fields with accessors.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A booking order of the user’s order list.
 */
public class OrderListBean implements Serializable {

    private String uuid;
    private String number;
    private String state;
    /**
     * The total is a float. For example, 199.9f prints as 199.9 but is stored as an approximation,
     * so compare totals with a tolerance rather than ==.
     */
    private float total_price;
    /**
     * playing_at and planning_at are separate long fields that default to 0 when unset, so a zero
     * may mean the value was never set.
     */
    private long playing_at;
    private long planning_at;
    private boolean scoreable;
    private CourseBean course;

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

    public long getPlaying_at() {
        return playing_at;
    }

    public void setPlaying_at(long playing_at) {
        this.playing_at = playing_at;
    }

    public long getPlanning_at() {
        return planning_at;
    }

    public void setPlanning_at(long planning_at) {
        this.planning_at = planning_at;
    }

    public boolean isScoreable() {
        return scoreable;
    }

    public void setScoreable(boolean scoreable) {
        this.scoreable = scoreable;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }
}
