package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * One rating item of the evaluation pages: its name and the score given, 0 to 10.
 */
public class Evb implements Serializable {

    /**
     * Public fields with no accessors. A double allows fractional scores.
     */
    public String name;
    public double source;
}
