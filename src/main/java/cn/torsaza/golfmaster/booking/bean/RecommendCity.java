/*
 * Holds two lists of CityBean, the recommended cities and the full list, each stored and returned
 * as given. A city may appear in both, since nothing here removes duplicates.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cities of the city picker and the recommended ones shown first.
 */
public class RecommendCity implements Serializable {

    private ArrayList<CityBean> recommends;
    private ArrayList<CityBean> cities;

    public ArrayList<CityBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(ArrayList<CityBean> recommends) {
        this.recommends = recommends;
    }

    public ArrayList<CityBean> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CityBean> cities) {
        this.cities = cities;
    }
}
