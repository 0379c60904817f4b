/*
 * Read-only betting-rank row.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 投注排行的一行：名次、头像、昵称和积分。
 */
public class Rank implements Serializable {

    private static final long serialVersionUID = 5582474318339196428L;

    /**
     * position is an int and reads 0 when absent, while score stays a string for display.
     */
    private int position;
    private String name;
    private String image;
    private String score;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getScore() {
        return score;
    }
}
