/*
 * Serializable holder for one group: a player list, a single tee, a list of tees and a string id.
 * The accessors store and return the same references, so callers share any list they pass in or
 * read out.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupsBean implements Serializable {
    private ArrayList<Player> players;
    /**
     * Held apart from tees; nothing here keeps this tee inside that list or checks that they
     * agree.
     */
    private TeeBean tee;
    private String uuid;//分组 编号 进入组
    private ArrayList<TeeBean> tees;

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public TeeBean getTee() {
        return tee;
    }

    public void setTee(TeeBean tee) {
        this.tee = tee;
    }

    public ArrayList<TeeBean> getTees() {
        return tees;
    }

    public void setTees(ArrayList<TeeBean> tees) {
        this.tees = tees;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
