/*
 * Holds two lists from one response, poster entries in banners and MatchSection groups in
 * tournaments; the getters and setters store and return the list references unchanged, with no
 * null checks, so either list may be null until set.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchSection;

import java.util.ArrayList;

/**
 * 赛事海报list 赛事列表选择海报轮播与赛季赛事列表的合并
 */
public class PostersMatchBean {
    private ArrayList<MatchPosterBean> banners;
    private ArrayList<MatchSection> tournaments;
    public ArrayList<MatchPosterBean> getBanners() {
        return banners;
    }
    public void setBanners(ArrayList<MatchPosterBean> banners) {
        this.banners = banners;
    }
    public ArrayList<MatchSection> getTournaments() {
        return tournaments;
    }
    public void setTournaments(ArrayList<MatchSection> tournaments) {
        this.tournaments = tournaments;
    }

}
