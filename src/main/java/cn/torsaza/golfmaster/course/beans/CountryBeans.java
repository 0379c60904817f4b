/*
 * Holds a mutable list of CountryBean entries behind a plain getter and setter; the list starts
 * null.
 */
package cn.torsaza.golfmaster.course.beans;

import java.util.ArrayList;

public class CountryBeans {

    private ArrayList<CountryBean> countrys;

    public ArrayList<CountryBean> getCountrys() {
        return countrys;
    }

    public void setCountrys(ArrayList<CountryBean> countrys) {
        this.countrys = countrys;
    }
}
