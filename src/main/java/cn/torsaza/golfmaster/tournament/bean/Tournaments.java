/*
 * Groups a list of banner entries, one advert and a list of tournament sections into a single
 * serializable object with no logic. The fields are declared as ArrayList, so the setters accept
 * only ArrayList instances and not other List types.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchSection;

import java.io.Serializable;
import java.util.ArrayList;

public class Tournaments implements Serializable {

    private static final long serialVersionUID = -5032244470872566934L;

    private ArrayList<MatchPosterBean> banners;
    private Advert advert;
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

    public Advert getAdvert() {
        return advert;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

}
