package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Lowest price by date ("yyyy-MM-dd") of a course.
 */
public class PriceDateBean implements Serializable {

    /**
     * A date absent from the map gives null, and unboxing that to int throws.
     */
    private HashMap<String, Integer> map;

    public HashMap<String, Integer> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Integer> map) {
        this.map = map;
    }
}
