/*
 * Groups the TeeTimesBean entries of one round under a round label kept as a String.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TeetimeSection implements Serializable, Cloneable{
    private static final long serialVersionUID = -739425330759337782L;
    private ArrayList<TeeTimesBean> groups;
    private String round;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ArrayList<TeeTimesBean> getGroups() {
        return groups;
    }

    public String getRound() {
        return round;
    }

    public void setGroups(ArrayList<TeeTimesBean> groups) {
        this.groups = groups;
    }

    public void setRound(String round) {
        this.round = round;
    }
}
