/*
 * Holds one list of ContentMixingItemBean named prize. The setter stores the list it is given, not
 * a copy, and the getter returns that same list.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import java.util.ArrayList;

public class ContentMixingBeans {

    private ArrayList<ContentMixingItemBean> prize;

    public ArrayList<ContentMixingItemBean> getPrize() {
        return prize;
    }
    public void setPrize(ArrayList<ContentMixingItemBean> list) {
        this.prize = list;
    }

}
