/*
 * Describes one tee-time group: start timestamp, starting hole, group label, round, and the
 * TeetimePlayerBean competitors in it. Primitive fields default to 0 and competitors to null when
 * never set, and getCompetitors returns the stored list itself.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

/**
 * 分组数据
 */
public class TeeTimesBean {

    //started_at	 	对于轮次或者组别来说，开始第一个洞的时间戳
    //started_hole	 	对于轮次或者组别来说，开始第一个洞的号码
    //group	 	对于轮次来说，组别；对于分组来说，组别
    //round	 	对于轮次来说，轮次；对于分组来说，就是它所在的轮次
    //competitors	 	分组中的选手的数组

    private long started_at;
    private int started_hole;
    private String group;
    /**
     * An int here, whereas TeetimeSection keeps its round as a String, so moving a round between
     * the two needs a conversion.
     */
    private int round;
    private ArrayList<TeetimePlayerBean> competitors;

    public ArrayList<TeetimePlayerBean> getCompetitors() {
        return competitors;
    }

    public String getGroup() {
        return group;
    }

    public int getRound() {
        return round;
    }

    public long getStarted_at() {
        return started_at;
    }

    public int getStarted_hole() {
        return started_hole;
    }

    public void setCompetitors(ArrayList<TeetimePlayerBean> competitors) {
        this.competitors = competitors;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public void setStarted_hole(int started_hole) {
        this.started_hole = started_hole;
    }
}
