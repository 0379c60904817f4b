package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * One payment of a settlement: who pays whom, and how many points.
 */
public class ResultBean implements Serializable {

    private static final long serialVersionUID = 4272355777709257284L;

    private String from;
    private String to;
    /**
     * Number of points paid from "from" to "to", in whole points only.
     */
    private int account;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getAccount() {
        return account;
    }
}
