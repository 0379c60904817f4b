/*
 * Carries four lists in one serializable object: banners, halls held as OfficialBean entries,
 * personal tournaments and the user's own tournaments. It has no logic. Each getter returns the
 * stored ArrayList itself, so changes made through it change this object, and a list that was
 * never set comes back as null.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.beans.BannerBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GamblingBean implements Serializable {

    /**
     * Java serialization checks this value, so it must stay fixed for stored instances to remain
     * readable.
     */
    private static final long serialVersionUID = 4076810448350157872L;

    private ArrayList<BannerBean> banners;
    private ArrayList<OfficialBean> halls;
    private ArrayList<PersonalBean> personal_tournaments;
    private ArrayList<MyBean> my_tournaments;

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<OfficialBean> getHalls() {
        return halls;
    }

    public void setHalls(ArrayList<OfficialBean> halls) {
        this.halls = halls;
    }

    public ArrayList<PersonalBean> getPersonal_tournaments() {
        return personal_tournaments;
    }

    public void setPersonal_tournaments(ArrayList<PersonalBean> personal_tournaments) {
        this.personal_tournaments = personal_tournaments;
    }

    public ArrayList<MyBean> getMy_tournaments() {
        return my_tournaments;
    }

    public void setMy_tournaments(ArrayList<MyBean> my_tournaments) {
        this.my_tournaments = my_tournaments;
    }
}
