/*
 * Carries the detail view of one game in a single serializable object: header info, per-hole pars,
 * a total par, scorecards, rule text lines, a share payload and an owner flag. It has no logic;
 * each getter returns the stored object or list itself, and unset references are null.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class GamesDetailsBean implements Serializable {

    private static final long serialVersionUID = 3551574721418535211L;
    private GamesHeaderBean info;
    private ArrayList<Integer> pars;
    /**
     * A String rather than a number, unlike the Integer list of pars above.
     */
    private String total_par;
    private ArrayList<GamesScorecardBean> scorecards;
    /**
     * Rules as ready-made text lines, one String per entry.
     */
    private ArrayList<String> rules;
    private Share share;
    private boolean is_owner;

    public GamesHeaderBean getInfo() {
        return info;
    }

    public void setInfo(GamesHeaderBean info) {
        this.info = info;
    }

    public ArrayList<Integer> getPars() {
        return pars;
    }

    public void setPars(ArrayList<Integer> pars) {
        this.pars = pars;
    }

    public String getTotal_par() {
        return total_par;
    }

    public void setTotal_par(String total_par) {
        this.total_par = total_par;
    }

    public ArrayList<GamesScorecardBean> getScorecards() {
        return scorecards;
    }

    public void setScorecards(ArrayList<GamesScorecardBean> scorecards) {
        this.scorecards = scorecards;
    }

    public ArrayList<String> getRules() {
        return rules;
    }

    public void setRules(ArrayList<String> rules) {
        this.rules = rules;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * Named is_owner() instead of isIs_owner(), so tools that follow bean naming rules may not
     * link it to the field.
     */
    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }
}
