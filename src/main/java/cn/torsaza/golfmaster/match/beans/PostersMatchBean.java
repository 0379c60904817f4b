/*
 * Carries a list of match sections alongside a list of posters; both start null, and the getters
 * return the stored lists themselves, so edits by callers change this bean.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

public class PostersMatchBean {
    private ArrayList<MatchSection> matches;
    private ArrayList<MatchPosterBean> posters;

    public ArrayList<MatchSection> getMatches() {
        return matches;
    }

    public ArrayList<MatchPosterBean> getPosters() {
        return posters;
    }

    public void setMatches(ArrayList<MatchSection> matches) {
        this.matches = matches;
    }

    public void setPosters(ArrayList<MatchPosterBean> posters) {
        this.posters = posters;
    }
}
