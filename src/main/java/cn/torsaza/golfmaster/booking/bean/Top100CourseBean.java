/*
 * Describes one course of a ranked list, with its identity, logo, city, mode, rank, distance,
 * lowest price, booking start and an opened flag, as plain fields with accessors.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A course of the top-100 list.
 */
public class Top100CourseBean implements Serializable {

    private String uuid;
    private String name;
    private String logo;
    private CityBean city;
    private String mode;
    /**
     * rank is a primitive int, so an unranked entry reads as 0.
     */
    private int rank;
    /**
     * distance and lowest_price are boxed, so they can be null when unknown; unboxing a null into
     * a double or float throws NullPointerException.
     */
    private Double distance;
    private Float lowest_price;
    /**
     * begin_book_date is a long that reads 0 when never set, so check it before turning it into a
     * date.
     */
    private long begin_book_date;
    private boolean opened;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Float getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(Float lowest_price) {
        this.lowest_price = lowest_price;
    }

    public long getBegin_book_date() {
        return begin_book_date;
    }

    public void setBegin_book_date(long begin_book_date) {
        this.begin_book_date = begin_book_date;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
