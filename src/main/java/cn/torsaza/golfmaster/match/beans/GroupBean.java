/*
 * Holds a group's competitors plus two ints, started_at and started_hole, behind plain accessors;
 * the fields are declared after the methods.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

/**
 * 小组信息
 */

public class GroupBean {

    public ArrayList<CompetitorBean> getCompetitors() {
        return competitors;
    }

    public int getStarted_at() {
        // Both int fields read 0 when never set, so an unset start time or hole cannot be told
        // apart from an explicit 0.
        return started_at;
    }

    public int getStarted_hole() {
        return started_hole;
    }

    public void setCompetitors(ArrayList<CompetitorBean> competitors) {
        this.competitors = competitors;
    }

    public void setStarted_at(int started_at) {
        this.started_at = started_at;
    }

    public void setStarted_hole(int started_hole) {
        this.started_hole = started_hole;
    }

    private ArrayList<CompetitorBean>  competitors;     // 每个选手的信息
    private int started_at;          // 开始时间
    private int started_hole;        // 起始洞

}
