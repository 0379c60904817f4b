/*
 * Groups ranking rows into three lists, competing, fell and following, together with a boxed
 * proceeded_to value; the class carries no logic, and each field stays null until its setter is
 * called.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

public class RankingJsonBean {

    /**
     * Integer rather than int, so it is null when never set, and unboxing it into an int would
     * then throw.
     */
    private  Integer proceeded_to;
    private ArrayList<RankingBean> competing ;
    private ArrayList<RankingBean> fell     ;
    private ArrayList<RankingBean> following;

    public ArrayList<RankingBean> getCompeting() {
        return competing;
    }

    public ArrayList<RankingBean> getFell() {
        return fell;
    }

    public ArrayList<RankingBean> getFollowing() {
        return following;
    }

    public Integer getProceeded_to() {
        return proceeded_to;
    }

    public void setCompeting(ArrayList<RankingBean> competing) {
        this.competing = competing;
    }

    public void setFell(ArrayList<RankingBean> fell) {
        this.fell = fell;
    }

    public void setFollowing(ArrayList<RankingBean> following) {
        this.following = following;
    }

    public void setProceeded_to(Integer proceeded_to) {
        this.proceeded_to = proceeded_to;
    }
}
