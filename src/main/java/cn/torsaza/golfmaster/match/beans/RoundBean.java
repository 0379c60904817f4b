/*
 * Associates one round number with its list of groups; round defaults to 0 and groups to null
 * until set, and getGroups returns the stored list itself.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

/**
 * 存储轮次下的分组列表
 */
public class RoundBean {
    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public ArrayList<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<GroupBean> groups) {
        this.groups = groups;
    }

    private int round;
    private ArrayList<GroupBean> groups;
}
