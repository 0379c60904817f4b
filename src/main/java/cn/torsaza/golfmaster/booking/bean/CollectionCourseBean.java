package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A course in the user’s frequently played list.
 */
public class CollectionCourseBean implements Serializable {

    private String uuid;
    private String name;
    private String photograph;
    private Float lowest_price;
    private Float score;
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

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
