/*
 * Pairs a list of MatchPosterBean banners with a list of MatchSection groups, each holding dated
 * matches. Both lists are stored and returned by reference without copying.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import java.util.ArrayList;

public class PostersMatchBean {

    private ArrayList<MatchPosterBean> banners;

    private ArrayList<MatchSection> tournaments;

    public ArrayList<MatchPosterBean> getBanners() {
        return banners;
    }

    public ArrayList<MatchSection> getTournaments() {
        return tournaments;
    }

    public void setBanners(ArrayList<MatchPosterBean> banners) {
        this.banners = banners;
    }

    public void setTournaments(ArrayList<MatchSection> tournaments) {
        this.tournaments = tournaments;
    }
}
