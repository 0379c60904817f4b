/*
 * Wraps one list of ContentMixingItemBean entries in the prize field, stored and returned by
 * reference without copying.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import java.util.ArrayList;

public class ContentMixingBeans {
    private ArrayList<ContentMixingItemBean> prize;

    public ArrayList<ContentMixingItemBean> getPrize() {
        return prize;
    }

    public void setPrize(ArrayList<ContentMixingItemBean> prize) {
        this.prize = prize;
    }
}
