/*
 * A plain serializable holder of one course's fields, each with a getter and setter and no logic
 * of its own. CollectionCourseBean extends it without adding any fields.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A course as the booking lists show it: name, photo, distance, lowest price, score and tags.
 */
public class CourseBean implements Serializable {

    private String uuid;
    private String name;
    private String photograph;
    private String logo;
    private String abscissa_desc;
    private String abscissa_backgroud;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long begin_book_date;
    /**
     * distance, lowest_price and score are boxed, so each can be null when no value was set. Any
     * code that unboxes them must check for null first, because a missing distance is null, not
     * 0.0.
     */
    private Double distance;
    private Float lowest_price;
    private Float score;
    /**
     * Holds a single Tag object, not a list.
     */
    private Tag tags;
    /**
     * A primitive boolean, so it reads as false until it is set.
     */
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

    public String getPhotograph() {
        return photograph;
    }

    public void setPhotograph(String photograph) {
        this.photograph = photograph;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAbscissa_desc() {
        return abscissa_desc;
    }

    public void setAbscissa_desc(String abscissa_desc) {
        this.abscissa_desc = abscissa_desc;
    }

    public String getAbscissa_backgroud() {
        return abscissa_backgroud;
    }

    public void setAbscissa_backgroud(String abscissa_backgroud) {
        this.abscissa_backgroud = abscissa_backgroud;
    }

    public long getBegin_book_date() {
        return begin_book_date;
    }

    public void setBegin_book_date(long begin_book_date) {
        this.begin_book_date = begin_book_date;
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

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Tag getTags() {
        return tags;
    }

    public void setTags(Tag tags) {
        this.tags = tags;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
